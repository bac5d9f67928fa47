/*
 * The home screen lists one row per entry of activity_000_titles, and a tap looks up the class
 * name at the same position in activity_000_classes. If that class is an Activity, Navigator
 * starts it. Otherwise the class is created by reflection and its runIntent(Context) starts
 * whatever it needs. The two arrays must therefore keep the same order and length.
 */
package com.mivorio.dev862523.app1035491;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

/**
 * The home screen: one row a class of activity_000_classes, titled from activity_000_titles.
 */
public class Activity000 extends MivorioActivity implements AdapterView.OnItemClickListener {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The list exists only because MivorioActivity.onCreate has already called
        // setContentView() below, which inflates activity_000.
        ListView list = (ListView) findViewById(R.id.list);
        list.setAdapter(new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1,
                getResources().getStringArray(R.array.activity_000_titles)));
        list.setOnItemClickListener(this);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The tapped position indexes the class array directly. Row 0 of the titles must name the
        // same entry as row 0 of the classes, and a shorter class array throws
        // ArrayIndexOutOfBoundsException.
        String className = getResources().getStringArray(R.array.activity_000_classes)[position];
        try {
            Class<?> cls = Class.forName(className);
            // Activities and plain entries are told apart by type, not by name, so any Activity
            // subclass listed here opens as a screen.
            if (Activity.class.isAssignableFrom(cls)) {
                Navigator.navigate(this, new Intent(this, cls));
            } else {
                // Email and store entries are plain classes that start their own intents.
                Object entry = cls.newInstance();
                // A plain entry needs a public no-argument constructor and a public
                // runIntent(Context); it receives this activity as that context.
                cls.getMethod("runIntent", Context.class).invoke(entry, this);
            }
        } catch (Exception e) {
            // Any lookup, construction or invocation failure is rethrown unchecked and carries the
            // class name, so a bad array entry crashes the tap instead of doing nothing.
            throw new IllegalStateException("Cannot open " + className, e);
        }
    }

    @Override
    protected String getActivityTypeForAnalytics() {
        return "Home";
    }

    @Override
    protected String getActivityTitleForAnalytics() {
        return getString(R.string.app_name);
    }

    @Override
    protected boolean getHandleCustomWindowColor() {
        return false;
    }

    @Override
    protected boolean isDetailActivity() {
        return false;
    }

    @Override
    protected boolean isParentReachable() {
        // Home has no parent, so the base class never turns on the Up arrow here, and the parent
        // list below is empty.
        return false;
    }

    @Override
    public String[] getParentClassNamesArray() {
        return new String[0];
    }

    @Override
    protected boolean isToolbarEnabled() {
        return true;
    }

    @Override
    protected void setContentView() {
        // The base onCreate calls this after super.onCreate and before it looks for the toolbar.
        setContentView(R.layout.activity_000);
    }
}
