/*
 * Fills the card's description with the total app count and the labels of the first three apps,
 * then makes the card visible.
 */
package com.belvoto.filemanager.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.wonderdev.loxo.R;

import java.util.List;

import unnamed.AppItem;

/** The card that offers to move apps that may live on the SD card. */
public class HomeAppCard extends LinearLayout {
    public HomeAppCard(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setData(List<AppItem> apps) {
        StringBuilder names = new StringBuilder();
        for (int i = 0; i < apps.size() && i < 3; i++) {
            // Example: apps A, B, C, D give "A, B, C" with count 4. An empty list gives an empty
            // name string and count 0, yet the card is still shown.
            names.append(i == 0 ? "" : ", ").append(apps.get(i).label);
        }
        ((TextView) findViewById(R.id.home_apps_card_desc)).setText(
                getResources().getString(R.string.home_apps_card_desc, apps.size(), names));
        setVisibility(VISIBLE);
    }
}
