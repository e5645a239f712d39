/*
 * Fills a navigation drawer list with one text row per title string, reusing row views through a
 * holder stored in each view's tag.
 */
package my.photo.music.player.downloader.Adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.ArrayList;

import my.photo.music.player.downloader.R;

public class sliding_adpter extends BaseAdapter {
    Context context;
    LayoutInflater inflator;
    ArrayList<String> MenuTitles = new ArrayList<>();

    public sliding_adpter(Context context, ArrayList<String> MenuTitles) {
        // Clears only the field's initial empty list; the caller's list, assigned next, is kept by
        // reference, so later changes to it appear after a notify.
        this.MenuTitles.clear();
        this.context = context;
        this.MenuTitles = MenuTitles;
        inflator = LayoutInflater.from(context);
    }

    @Override
    public int getCount() {
        return MenuTitles.size();
    }

    @Override
    public Object getItem(int position) {
        // Always null, so callers must read the title from their own list by position.
        return null;
    }

    @Override
    public long getItemId(int position) {
        // The row id is its position, e.g. the third title has id 2.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View myView = convertView;
        ViewHolder holder;
        if (convertView == null) {

            myView = inflator.inflate(R.layout.drawer_list, parent, false);
            holder = new ViewHolder();
            holder.txt_name = (TextView) myView.findViewById(R.id.txtname);

            myView.setTag(holder);
        } else {
            holder = (ViewHolder) myView.getTag();

        }
        holder.txt_name.setText(MenuTitles.get(position));
        return myView;
    }

    private class ViewHolder {
        TextView txt_name;

    }
}
