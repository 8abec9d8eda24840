// Small replacement of the directory picker: lists the folders under the path it is given
// (extra ...directoryPath, a File), tapping one opens it ("..", the folder above), and OK returns
// the folder shown in the String extra ...directoryPathRet. Back cancels.
package com.jalrofen.nutter;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Environment;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;

public class FileBrowserActivity extends Activity {

    private static final String EXTRA_PATH = "ua.com.vassiliev.androidfilebrowser.directoryPath";
    private static final String EXTRA_PATH_RET = "ua.com.vassiliev.androidfilebrowser.directoryPathRet";

    private File current;
    private final ArrayList<String> names = new ArrayList<String>();
    private ArrayAdapter<String> adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        current = (File) getIntent().getSerializableExtra(EXTRA_PATH);
        if (current == null) {
            current = Environment.getExternalStorageDirectory();
        }

        LinearLayout layout = new LinearLayout(this);
        layout.setOrientation(LinearLayout.VERTICAL);
        Button select = new Button(this);
        select.setText(android.R.string.ok);
        select.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setResult(RESULT_OK, new Intent().putExtra(EXTRA_PATH_RET, current.getAbsolutePath()));
                finish();
            }
        });
        layout.addView(select);
        ListView list = new ListView(this);
        adapter = new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1, names);
        list.setAdapter(adapter);
        list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                String name = names.get(position);
                open(name.equals("..") ? current.getParentFile() : new File(current, name));
            }
        });
        layout.addView(list);
        setContentView(layout);
        open(current);
    }

    private void open(File dir) {
        current = dir;
        setTitle(dir.getAbsolutePath());
        names.clear();
        File[] files = dir.listFiles();
        if (files != null) {
            for (File file : files) {
                if (file.isDirectory()) {
                    names.add(file.getName());
                }
            }
        }
        Collections.sort(names, String.CASE_INSENSITIVE_ORDER);
        if (dir.getParentFile() != null) {
            names.add(0, "..");
        }
        adapter.notifyDataSetChanged();
    }
}
