package com.jalrofen.nutter;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.Toast;

import java.util.ArrayList;

/**
 * The accessibility help page: whether the app's accessibility service (which announces
 * notifications and runs driving mode) is switched on, and a tap that opens the Android
 * accessibility settings to switch it on, saying what to do there.
 */
public class AccessibilityFragment extends Fragment implements View.OnClickListener {

    private ArrayList<ItemIcons> items;
    private ItemIconsAdapter adapter;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.listview_layout, container, false);
        items = new ArrayList<ItemIcons>();
        ItemIcons item = new ItemIcons();
        item.setIcon(getResources().getDrawable(R.drawable.accessibility));
        item.setTitle(getString(R.string.ACCESSIBILITY_SETTINGS));
        item.setSubtitle(getString(R.string.TAP_TO_CONFIGURE));
        items.add(item);
        adapter = new ItemIconsAdapter(getActivity(), items, this);
        ((ListView) view.findViewById(R.id.uiList)).setAdapter(adapter);
        return view;
    }

    /** The tick follows the service, which the user switches in the system settings. */
    @Override
    public void onResume() {
        super.onResume();
        items.get(0).setSelectedIcon(getResources().getDrawable(
                ServiceController.isAccessibilityServiceEnabled(getActivity()) ? R.drawable.tick : R.drawable.cross));
        adapter.notifyDataSetChanged();
    }

    @Override
    public void onClick(View v) {
        if (TTSS.active) {
            Toast.makeText(getActivity(), getString(R.string.DISABLED_DURING_TUTORIAL), Toast.LENGTH_SHORT).show();
            return;
        }
        IntentUtils.openSettingsScreen(getActivity(), getString(R.string.ACCESSIBILITY_SETTINGS));
        if (!ServiceController.isAccessibilityServiceEnabled(getActivity())) {
            Toaster.speak(getActivity(), false, getString(R.string.ENABLE_ACCESSIBILITY_CONTENT));
        }
    }
}
