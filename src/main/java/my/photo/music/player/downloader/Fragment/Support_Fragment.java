/*
 * Builds a support email: a spinner picks the subject, a text field holds the message, and the
 * send button opens a mailto intent. The mail body is the message followed by app and device
 * details. onCreateView runs init, which finds the views and calls oncerateoption(false) on the
 * main activity and six fragments. It then runs click, which wires up the button and spinner, and
 * logs the signing-certificate hashes through printKeyHash. Sending calls deviceDetail first
 * because that method fills extraText, which mailDetail then attaches.
 */
package my.photo.music.player.downloader.Fragment;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.telephony.TelephonyManager;
import android.util.Base64;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.Spinner;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

import my.photo.music.player.downloader.Activity.MainActivity;
import my.photo.music.player.downloader.R;

public class Support_Fragment extends Fragment {
    View view;
    Spinner spinner;
    EditText editText;
    ImageButton button;
    String subject = "Question";
    String extraText;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.support_layout, container, false);
        init();
        click();

       printKeyHash(getActivity());

        return view;
    }

    /**
     * Computes a SHA-1 digest of each of this package's signing certificates, Base64-encodes it
     * and logs it. With several signatures, only the last key is returned. Any lookup or digest
     * failure is logged and null is returned. Base64.DEFAULT ends the key with a line break.
     */
    public static String printKeyHash(Activity context) {
        PackageInfo packageInfo;
        String key = null;
        try {
            //getting application package name, as defined in manifest
            String packageName = context.getApplicationContext().getPackageName();

            //Retriving package info
            packageInfo = context.getPackageManager().getPackageInfo(packageName,
                    PackageManager.GET_SIGNATURES);

            Log.e("Package Name=", context.getApplicationContext().getPackageName());

            for (Signature signature : packageInfo.signatures) {
                MessageDigest md = MessageDigest.getInstance("SHA");
                md.update(signature.toByteArray());
                key = new String(Base64.encode(md.digest(), Base64.DEFAULT));

                Log.e("Key Hash=", key);
            }
        } catch (PackageManager.NameNotFoundException e1) {
            Log.e("Name not found", e1.toString());
        }

        catch (NoSuchAlgorithmException e) {
            Log.e("No such an algorithm", e.toString());
        } catch (Exception e) {
            Log.e("Exception", e.toString());
        }

        return key;
    }

    public void init() {
        // Passing false to each screen's oncerateoption; for Playlist_Fragment this hides the
        // search item of its stored menu.
        MainActivity.oncerateoption(false);
        Album_Fragment.oncerateoption(false);
        AllSong_Fragment.oncerateoption(false);
        Artist_Fragment.oncerateoption(false);
        GenresFragment.oncerateoption(false);
        Folder_Fragment.oncerateoption(false);
        Playlist_Fragment.oncerateoption(false);
        spinner = (Spinner) view.findViewById(R.id.spinnerReport);
        editText = (EditText) view.findViewById(R.id.edxt_report);
        button = (ImageButton) view.findViewById(R.id.btn_send);
        Typeface typeface = Typeface.createFromAsset(getActivity().getAssets(), "fonts/ubuntu_r.ttf");
        editText.setTypeface(typeface);
        // The spinner entries come from R.array.Support. subject stays "Question" until
        // onItemSelected fires, but a Spinner normally reports its initial selection once laid
        // out, so subject usually becomes the first entry.
        ArrayAdapter<CharSequence> adapter = ArrayAdapter.createFromResource(getActivity(), R.array.Support, R.layout.spinner_item);
        spinner.setAdapter(adapter);
        InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
        // Requests the soft keyboard for the message field with SHOW_IMPLICIT, which marks the
        // request as not explicitly made by the user.
        imm.showSoftInput(editText, InputMethodManager.SHOW_IMPLICIT);

    }

    public void click() {
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mailDetail();
            }
        });
        spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int position, long id) {
                // Stores the chosen entry's text as the mail subject; onNothingSelected keeps
                // whatever subject was set before.
                subject = adapterView.getItemAtPosition(position).toString();

            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });
    }

    public void mailDetail() {
        // deviceDetail must run first because it rebuilds extraText from the current message text.
        // ACTION_SENDTO with a mailto URI is answered only by mail apps, and on a device without
        // one the failure is only logged.
        deviceDetail();
        Intent sharingIntent = new Intent(Intent.ACTION_SENDTO, Uri.fromParts(
                "mailto", "support@app-support.example", null));
        sharingIntent.putExtra(Intent.EXTRA_SUBJECT, subject);
        sharingIntent.putExtra(Intent.EXTRA_TEXT, extraText);
        try {
            startActivity(sharingIntent);
        } catch (ActivityNotFoundException e) {
            Log.e("No mail app", e.toString());
        }
    }

    public void deviceDetail() {
        // Collects identifiers from Settings, Build, TelephonyManager and PackageManager. The
        // TelephonyManager value in uuid is only logged and does not appear in the mail body.
        String deviceId = Settings.System.getString(getActivity().getContentResolver(),
                Settings.Secure.ANDROID_ID);
        final String PhoneModel = android.os.Build.MODEL;
        final String AndroidVersion = android.os.Build.VERSION.RELEASE;
        String manufacturer = android.os.Build.MANUFACTURER;
        String deviceFingerprint = Build.FINGERPRINT;
        String Deviceos = Build.VERSION.SDK;
        String devicename =Build.DEVICE;
        String buildId = Build.ID;
        String version = Build.VERSION.INCREMENTAL;

        TelephonyManager tManager = (TelephonyManager)getActivity()
                .getSystemService(Context.TELEPHONY_SERVICE);
        String uuid = tManager.getDeviceId();

        int sdkVersion = Build.VERSION.SDK_INT;


        PackageManager manager = getActivity().getPackageManager();
        PackageInfo info = null;
        try {
            info = manager.getPackageInfo(
                    getActivity().getPackageName(), 0);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        String ver = info.versionName;
        Log.e("DeviceId",deviceId+"    "+PhoneModel+"    "+AndroidVersion+"    "+
                manufacturer+"  "+deviceFingerprint+"   "+Deviceos+"   "+devicename+"  "+buildId+"   "+
                version+"    "+uuid+"    "+ver);

        // The body is the user's message, then a blank line, a divider and a heading. After these
        // come app name, version and package, then device id, OS version, SDK, build id, device
        // name, incremental version, model, manufacturer and fingerprint, each on its own line.
        extraText= editText.getText().toString() +
                "\n\n" +
                "-------------------------------------------------" +
                "\n" +
                " The following information will help us identifying and correcting your problem" +
                "\n\n" +

                "app name:" + getString(R.string.app_name) +
                "\napp version:" + ver +
                "\npackage name:" + getActivity().getPackageName() +
                "\n\n" +
                "deviceid:" + deviceId +
                "\nos:android" +
                "\nos version:" + AndroidVersion +
                "\nsdk:" + Deviceos +
                "\nos name:" + buildId +
                "\ndevice name:" + devicename +
                "\ndevice version:" + version +
                "\ndevice model:" + PhoneModel +
                "\ndevice brand:" + manufacturer +
                "\ndevice fingerprint:" + deviceFingerprint +
                "\n" +
                "\n-------------------------------------------------";

    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // With false, the fragment adds no menu items, so the host does not call the options-menu
        // callbacks below for it.
        setHasOptionsMenu(false);
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);
        Log.e("menusiz", String.valueOf(menu.size()));

    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        super.onOptionsItemSelected(item);
        return super.onOptionsItemSelected(item);
    }
}
