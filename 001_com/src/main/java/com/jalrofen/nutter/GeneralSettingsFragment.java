package com.jalrofen.nutter;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.speech.tts.TextToSpeech;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.Toast;

import java.util.ArrayList;
import java.util.Locale;

/**
 * The first settings page: the English voice engine the replies are spoken with, the temperature
 * unit of the weather replies, and proof reading of dictated messages. Row positions are the tags
 * onClick switches on.
 */
public class GeneralSettingsFragment extends Fragment implements View.OnClickListener {

    private static final int VOICE_ENGINE_REQUEST = 1;
    private ArrayList<ItemIcons> items;
    private ItemIconsAdapter adapter;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.listview_layout, container, false);
        items = new ArrayList<ItemIcons>();

        ItemIcons item = new ItemIcons();
        item.setIcon(getResources().getDrawable(R.drawable.texttospeech));
        item.setTitle(getString(R.string.DEFAULT_ENGLISH_VOICE_ENGINE));
        item.setSubtitle(getString(R.string.TAP_TO_SET));
        items.add(item);

        item = new ItemIcons();
        item.setIcon(getResources().getDrawable(R.drawable.settings1));
        item.setTitle("Temperature unit");
        item.setSelectedIcon(getResources().getDrawable(R.drawable.chevron));
        items.add(item);

        item = new ItemIcons();
        item.setIcon(getResources().getDrawable(R.drawable.sms));
        item.setTitle("Proof read messages");
        item.setSubtitle(getString(R.string.TAP_TO_TOGGLE));
        items.add(item);

        showState();
        adapter = new ItemIconsAdapter(getActivity(), items, this);
        ((ListView) view.findViewById(R.id.uiList)).setAdapter(adapter);
        return view;
    }

    private void showState() {
        items.get(0).setSelectedIcon(getResources().getDrawable(
                Preferences.hasVoiceEngine(getActivity()) ? R.drawable.tick : R.drawable.cross));
        String unit = Preferences.getTemperatureUnit(getActivity());
        items.get(1).setSubtitle(unit.equals("c") ? getString(R.string.DEGREES_CELSIUS)
                : unit.equals("f") ? getString(R.string.DEGREES_FAHRENHEIT)
                : getString(R.string.DEGREES_CELSIUS) + " & " + getString(R.string.DEGREES_FAHRENHEIT));
        items.get(2).setSelectedIcon(getResources().getDrawable(
                Preferences.isProofReadEnabled(getActivity()) ? R.drawable.tick : R.drawable.cross));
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
        switch ((Integer) v.getTag()) {
            case 0:
                try {
                    startActivityForResult(Intent.createChooser(new Intent(TextToSpeech.Engine.ACTION_CHECK_TTS_DATA),
                            getString(R.string.SELECT_VOICE_ENGINE)), VOICE_ENGINE_REQUEST);
                } catch (Exception e) {
                    IntentUtils.searchMarket(getActivity(), getString(R.string.VOICE_ENGINE));
                    Toast.makeText(getActivity(), getString(R.string.PLEASE_INSTALL_AN_ENGLISH_VOICE_ENGINE), Toast.LENGTH_LONG).show();
                }
                break;
            case 1:
                final String[] units = {"c", "f", ""};
                new AlertDialog.Builder(getActivity())
                        .setTitle("Temperature unit")
                        .setItems(new String[]{getString(R.string.DEGREES_CELSIUS), getString(R.string.DEGREES_FAHRENHEIT),
                                getString(R.string.DEGREES_CELSIUS) + " & " + getString(R.string.DEGREES_FAHRENHEIT)},
                                new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        Preferences.setTemperatureUnit(getActivity(), units[which]);
                                        showState();
                                    }
                                })
                        .setNegativeButton(getString(R.string.CANCEL), null)
                        .show();
                break;
            case 2:
                Preferences.setProofReadEnabled(getActivity(), !Preferences.isProofReadEnabled(getActivity()));
                showState();
                break;
            default:
                break;
        }
    }

    /** The engine's voices come back from the chooser; the English ones are offered. */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode != VOICE_ENGINE_REQUEST) {
            return;
        }
        ArrayList<String> voices = data == null ? null
                : data.getStringArrayListExtra(TextToSpeech.Engine.EXTRA_AVAILABLE_VOICES);
        if (voices == null) {
            Toast.makeText(getActivity(), getString(data == null ? R.string.CANCELLED
                    : R.string.THE_DATA_FOR_THAT_VOICE_ENGINE_IS_CORRUPT), Toast.LENGTH_SHORT).show();
            return;
        }
        final ArrayList<String> english = new ArrayList<String>();
        for (String voice : voices) {
            if (voice.toLowerCase(Locale.US).startsWith("en")) {
                english.add(voice);
            }
        }
        if (english.isEmpty()) {
            Toast.makeText(getActivity(), getString(R.string.PLEASE_SELECT_AN_ENGINE_WITH_AN_ENGLISH_VOICE_IF_YOU_DONT_HAVE_ONE_PLEASE_INSTALL_AND_RETURN_TO_THE_APPLICATION), Toast.LENGTH_LONG).show();
            return;
        }
        new AlertDialog.Builder(getActivity())
                .setTitle(getString(R.string.DEFAULT_ENGLISH_VOICE_ENGINE))
                .setItems(english.toArray(new String[english.size()]), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // "eng-USA" is stored as language "eng" and country "USA", as on first run.
                        String[] parts = english.get(which).split("-");
                        Preferences.setVoiceLocale(getActivity(), parts[0], parts.length > 1 ? parts[1] : "", true);
                        Toast.makeText(getActivity(), getString(R.string.YOUR_SELECTION_HAS_BEEN_STORED), Toast.LENGTH_SHORT).show();
                        showState();
                    }
                })
                .setNegativeButton(getString(R.string.CANCEL), null)
                .show();
    }
}
