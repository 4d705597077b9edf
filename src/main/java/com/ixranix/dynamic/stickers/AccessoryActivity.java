/*
 * Shows stickers in a grid backed by AccessoryAdapter and hands the touched one back to the
 * calling activity. The result is RESULT_OK with the adapter's item for that position as an
 * Integer extra under "accessory", and the activity then finishes. A category dialog replaces the
 * adapter's sticker type and redraws the grid, so the positions clicked afterwards refer to the
 * new category's items.
 */
package com.ixranix.dynamic.stickers;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;

import androidx.appcompat.app.AlertDialog;

import com.crashlytics.android.Crashlytics;
import com.ixranix.base.BaseActivity;
import com.ixranix.frames.baby1.R;

// The sticker module's screen: a grid of stickers by category; the touched one goes back.
public class AccessoryActivity extends BaseActivity {

    private AccessoryAdapter adapter;

    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Crashlytics.log(Log.DEBUG, "AccessoryActivity", "onCreate");
        setContentView(R.layout.activity_accessory);
        initialize();

        // The adapter is kept in a field because both the item click and the category dialog use
        // it after onCreate.
        this.adapter = new AccessoryAdapter(this);
        final GridView grid = (GridView) findViewById(R.id.grid);
        grid.setAdapter(this.adapter);
        grid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(final AdapterView<?> parent, final View view, final int position, final long id) {
                Crashlytics.log(Log.DEBUG, "AccessoryActivity", "onItemClick");
                // The item is read by grid position, so it comes from whatever category the
                // adapter holds at the moment of the click.
                setResult(RESULT_OK, new Intent().putExtra("accessory", (Integer) adapter.getItem(position)));
                finish();
            }
        });
    }

    /**
     * Takes a single View, the signature a layout onClick attribute calls; the dialog lists the
     * entries of R.array.accessory_types.
     */
    public void categories(final View view) {
        Crashlytics.log(Log.DEBUG, "AccessoryActivity", "categories");
        new AlertDialog.Builder(this)
                .setItems(R.array.accessory_types, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(final DialogInterface dialog, final int which) {
                        Crashlytics.log(Log.DEBUG, "AccessoryActivity", "categories: " + which);
                        // which is the zero-based index of the tapped entry in
                        // R.array.accessory_types; notifyDataSetChanged makes the grid ask the
                        // adapter for its items again.
                        adapter.setAccessoriesType(which);
                        adapter.notifyDataSetChanged();
                    }
                })
                .show();
    }
}
