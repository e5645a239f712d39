/*
 * Backs a list of option-menu rows with its own OptionMenu list. Each row shows an entry's title
 * and icon in the list_item_menu layout. The list starts empty and changes only through addAll,
 * which replaces its contents.
 */
package my.photo.music.player.downloader.Adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.ArrayList;

import my.photo.music.player.downloader.Object.OptionMenu;
import my.photo.music.player.downloader.R;

@SuppressWarnings("ALL")
public class MenuOptionAdapter extends BaseAdapter
{
	/**
	 * Owned by the adapter: addAll copies elements into it, so the caller's list is not kept.
	 */
	ArrayList<OptionMenu> data=new ArrayList<OptionMenu>();
	LayoutInflater inflater;
	Context ctx;
	int item_id=0;
	public MenuOptionAdapter(Context c) 
	{
		inflater=(LayoutInflater)c.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		
		ctx=c;
	}
	@Override
	public int getCount() 
	{         
		return data.size();
		 
	}

	@Override
	public OptionMenu getItem(int position) {
		return data.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The row's position doubles as its id, so ids change when addAll replaces the contents.
		return position;
	}
	public void addAll(ArrayList<OptionMenu> files) {
		try {
			data.clear();
			data.addAll(files);
		} catch (Exception ex) {
			ex.printStackTrace();
		}
		notifyDataSetChanged();
	}
	@SuppressLint("InflateParams")
	@Override
	public View getView(int position, View convertView, ViewGroup parent) 
	{
		ViewHolder Holder;
		if (convertView == null)
		{
			Holder = new ViewHolder();
			// Inflated with a null parent, so layout_* attributes on the layout's root view are
			// not applied.
			convertView = inflater.inflate(R.layout.list_item_menu, null);
			Holder.txtTitle = (TextView) convertView.findViewById(R.id.tvOption);
			Holder.imgicon = (ImageView) convertView.findViewById(R.id.ivIcon);
			
			convertView.setTag(Holder);
		} 
		else
		{
			Holder = (ViewHolder) convertView.getTag();
		}
		try 
		{
			Log.e("title", "" + data.get(position).title);
			Holder.txtTitle.setText(data.get(position).title);
			// resource is used as a drawable resource id for the icon.
			Holder.imgicon.setImageResource(data.get(position).resource);
	

		} 
		catch (Exception ex)
		{
			ex.printStackTrace();
		}
		return convertView;
	}
	public class ViewHolder
	{
		TextView txtTitle;
		ImageView imgicon;
		
		
	}
}
