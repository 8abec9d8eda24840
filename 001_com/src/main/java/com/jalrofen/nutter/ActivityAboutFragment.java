package com.jalrofen.nutter;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.app.ActionBarActivity;
import android.view.Menu;
import android.view.MenuItem;
import android.view.WindowManager;
import android.widget.Toast;

/**
 * Hosts a one-page pager showing AboutFragment (a subclass names another page). While TTSS.active
 * is set, the home and speak actions are blocked and the screen is kept on.
 */
public class ActivityAboutFragment extends ActionBarActivity {

    private ViewPager viewPager;
    private AboutPagerAdapter pagerAdapter;

    protected Fragment newPage() {
        return new AboutFragment();
    }

    protected String pageTitle() {
        return getString(R.string.ABOUT_UTTER);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_fragment_layout);
        pagerAdapter = new AboutPagerAdapter(getSupportFragmentManager());
        viewPager = (ViewPager) findViewById(R.id.pager);
        viewPager.setAdapter(pagerAdapter);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.activity_menu, menu);
        return true;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (DebugLog.debugLogging) Logger.info(getClass().getSimpleName() + " onDestroy");
        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        try {
            pagerAdapter.destroyItem(viewPager, 0, null);
            pagerAdapter = null;
            viewPager.removeAllViews();
            viewPager = null;
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                if (!TTSS.active) {
                    finish();
                } else {
                    Toast.makeText(this, getString(R.string.DISABLED_DURING_TUTORIAL), Toast.LENGTH_SHORT).show();
                }
                return true;
            case R.id.action_speak:
                if (!TTSS.active) {
                    Intent voiceIntent = new Intent(this, LauncherShortcutActivity.class);
                    voiceIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_NO_HISTORY | Intent.FLAG_ACTIVITY_NO_USER_ACTION);
                    startActivity(voiceIntent);
                } else {
                    Toast.makeText(this, getString(R.string.DISABLED_DURING_TUTORIAL), Toast.LENGTH_SHORT).show();
                }
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        if (TTSS.active) {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        }
    }

    public class AboutPagerAdapter extends FragmentPagerAdapter {
        public AboutPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int i) {
            Fragment fragment = newPage();
            Bundle args = new Bundle();
            args.putInt("section_number", i + 1);
            fragment.setArguments(args);
            return fragment;
        }

        @Override
        public int getCount() {
            return 1;
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return position == 0 ? pageTitle().toUpperCase(LocaleUtils.getSupportedLocale()) : null;
        }
    }
}
