package com.jalrofen.nutter;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.InputType;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.Toast;

import com.facebook.android.Facebook;

import java.util.ArrayList;

/**
 * The linked applications page: the Facebook, Twitter and Foursquare accounts the status, tweet
 * and check-in commands use, and the email account mail is sent from. A tap on an unlinked row
 * signs in (the service's own app does the sign-in and hands back the tokens, which are stored in
 * Preferences); a tap on a linked row offers to unlink it. Row positions are the tags onClick
 * switches on.
 */
public class LinkAppsFragment extends Fragment implements View.OnClickListener {

    /** The Facebook sign-in; ActivityLinkAppsFragment hands it the activity results. */
    public static FacebookAuth facebookAuth;

    static final String FACEBOOK_APP_ID = "YOUR_FACEBOOK_APP_ID";
    private static final String TWITTER_CONSUMER_KEY = "YOUR_TWITTER_CONSUMER_KEY";
    private static final String TWITTER_CONSUMER_SECRET = "YOUR_TWITTER_CONSUMER_SECRET";
    private static final String FOURSQUARE_CLIENT_ID = "YOUR_FOURSQUARE_CLIENT_ID";
    private static final int TWITTER_REQUEST = 140;
    private static final int FOURSQUARE_REQUEST = 510;

    private static final String[] TITLES = {"Facebook", "Twitter", "Foursquare", "Email"};
    private static final int[] ICONS = {R.drawable.linked, R.drawable.twitter, R.drawable.linked, R.drawable.email};

    private ArrayList<ItemIcons> items;
    private ItemIconsAdapter adapter;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.listview_layout, container, false);
        facebookAuth = new FacebookAuth(getActivity());
        items = new ArrayList<ItemIcons>();
        for (int i = 0; i < TITLES.length; i++) {
            ItemIcons item = new ItemIcons();
            item.setIcon(getResources().getDrawable(ICONS[i]));
            item.setTitle(TITLES[i]);
            items.add(item);
        }
        showState();
        adapter = new ItemIconsAdapter(getActivity(), items, this);
        ((ListView) view.findViewById(R.id.uiList)).setAdapter(adapter);
        return view;
    }

    /** Whether the account of that row is linked, read as the commands read it. */
    private boolean isLinked(int position) {
        Context context = getActivity();
        switch (position) {
            case 0:
                Facebook session = new Facebook(FACEBOOK_APP_ID);
                if (!Preferences.getFacebookToken(context).isEmpty()) {
                    session.setAccessToken(Preferences.getFacebookToken(context));
                }
                session.setAccessExpires(Preferences.getFacebookExpiry(context));
                return session.isSessionValid();
            case 1:
                return !Preferences.getTwitterToken(context).isEmpty() && !Preferences.getTwitterTokenSecret(context).isEmpty();
            case 2:
                return !Preferences.getFoursquareToken(context).isEmpty();
            default:
                return Preferences.isEmailEnabled(context);
        }
    }

    private void showState() {
        if (getActivity() == null) {
            return;
        }
        for (int i = 0; i < items.size(); i++) {
            boolean linked = isLinked(i);
            items.get(i).setSelectedIcon(getResources().getDrawable(linked ? R.drawable.tick : R.drawable.cross));
            items.get(i).setSubtitle(!linked ? getString(R.string.TAP_TO_CONFIGURE)
                    : i == 3 ? Preferences.getEmailAddress(getActivity()) : "Linked");
        }
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onClick(View v) {
        if (TTSS.active) {
            Toast.makeText(getActivity(), getString(R.string.DISABLED_DURING_TUTORIAL), Toast.LENGTH_SHORT).show();
            return;
        }
        final int position = (Integer) v.getTag();
        if (isLinked(position)) {
            new AlertDialog.Builder(getActivity())
                    .setTitle(TITLES[position])
                    .setMessage("Unlink this account?")
                    .setPositiveButton("Unlink", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            unlink(position);
                        }
                    })
                    .setNegativeButton(getString(R.string.CANCEL), null)
                    .show();
        } else {
            link(position);
        }
    }

    private void link(int position) {
        try {
            switch (position) {
                case 0:
                    facebookAuth.authorize(getActivity());
                    break;
                case 1:
                    Intent twitter = new Intent().setClassName("com.twitter.android", "com.twitter.android.SingleSignOnActivity");
                    twitter.putExtra("ck_cs", new String[]{TWITTER_CONSUMER_KEY, TWITTER_CONSUMER_SECRET});
                    startActivityForResult(twitter, TWITTER_REQUEST);
                    break;
                case 2:
                    startActivityForResult(new Intent(Intent.ACTION_VIEW,
                            Uri.parse("foursquareauth://authorize?client_id=" + FOURSQUARE_CLIENT_ID)), FOURSQUARE_REQUEST);
                    break;
                default:
                    showEmailDialog();
                    break;
            }
        } catch (ActivityNotFoundException e) {
            if (DebugLog.debugLogging) Logger.warn("LinkAppsFragment: no sign-in app for " + TITLES[position]);
            Toast.makeText(getActivity(), position == 2 ? getString(R.string.YOU_NEED_TO_INSTALL_FOURSQUARE_TO_USE_THIS_FEATURE)
                    : "Please install the " + TITLES[position] + " application", Toast.LENGTH_LONG).show();
        }
    }

    private void unlink(int position) {
        switch (position) {
            case 0:
                Preferences.setFacebookSession(getActivity(), "", 0);
                break;
            case 1:
                Preferences.setTwitterTokens(getActivity(), "", "");
                break;
            case 2:
                Preferences.setFoursquareToken(getActivity(), "");
                break;
            default:
                Preferences.setEmailAccount(getActivity(), "", "");
                break;
        }
        showState();
    }

    private void showEmailDialog() {
        LinearLayout layout = new LinearLayout(getActivity());
        layout.setOrientation(LinearLayout.VERTICAL);
        final EditText address = new EditText(getActivity());
        address.setHint("Email address");
        address.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_EMAIL_ADDRESS);
        final EditText password = new EditText(getActivity());
        password.setHint("Password");
        password.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
        final EditText server = new EditText(getActivity());
        server.setHint("SMTP server");
        server.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_URI);
        final EditText port = new EditText(getActivity());
        port.setHint("SMTP port");
        port.setInputType(InputType.TYPE_CLASS_NUMBER);
        port.setText(String.valueOf(Preferences.getSmtpPort(getActivity())));
        layout.addView(address);
        layout.addView(password);
        layout.addView(server);
        layout.addView(port);
        new AlertDialog.Builder(getActivity())
                .setIcon(R.drawable.email)
                .setTitle(TITLES[3])
                .setView(layout)
                .setPositiveButton("Save", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        Preferences.setEmailAccount(getActivity(), address.getText().toString().trim(), password.getText().toString());
                        Preferences.setSmtpAddress(getActivity(), server.getText().toString().trim());
                        if (port.length() > 0) Preferences.setSmtpPort(getActivity(), Integer.parseInt(port.getText().toString()));
                        showState();
                    }
                })
                .setNegativeButton(getString(R.string.CANCEL), null)
                .show();
    }

    /** The Twitter and Foursquare sign-ins started from this page come back here. */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (resultCode != Activity.RESULT_OK || data == null) {
            return;
        }
        if (requestCode == TWITTER_REQUEST && data.getStringExtra("tk") != null) {
            Preferences.setTwitterTokens(getActivity(), data.getStringExtra("tk"), data.getStringExtra("ts"));
        } else if (requestCode == FOURSQUARE_REQUEST && data.getStringExtra("access_token") != null) {
            Preferences.setFoursquareToken(getActivity(), data.getStringExtra("access_token"));
        }
        showState();
    }

    /**
     * Signs in to Facebook through the Facebook app, which hands back the access token and the
     * seconds it lasts (0 = for good). A failed sign-in throws, and the activity reports it.
     */
    public class FacebookAuth {
        static final int REQUEST = 32665;
        private final Context context;

        FacebookAuth(Context context) {
            this.context = context.getApplicationContext();
        }

        void authorize(Activity activity) {
            Intent intent = new Intent().setClassName("com.facebook.katana", "com.facebook.katana.ProxyAuth");
            intent.putExtra("client_id", FACEBOOK_APP_ID);
            intent.putExtra("scope", "publish_stream");
            activity.startActivityForResult(intent, REQUEST);
        }

        public void onActivityResult(int requestCode, int resultCode, Intent data) {
            if (requestCode != REQUEST || resultCode != Activity.RESULT_OK) {
                return;
            }
            String token = data.getStringExtra("access_token");
            if (token == null) {
                throw new IllegalStateException("Facebook sign-in failed: " + data.getStringExtra("error"));
            }
            String expiresIn = data.getStringExtra("expires_in");
            long seconds = expiresIn == null ? 0 : Long.parseLong(expiresIn);
            Preferences.setFacebookSession(context, token, seconds == 0 ? 0 : System.currentTimeMillis() + seconds * 1000);
            showState();
        }
    }
}
