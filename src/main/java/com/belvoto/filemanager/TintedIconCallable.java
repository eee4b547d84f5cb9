/*
 * Callable that builds the close-search icon tinted white from the activity's appContext and
 * returns it as its result, so the drawable can be made wherever the callable is run.
 */
package com.belvoto.filemanager;

import android.graphics.Color;

import com.wonderdev.loxo.R;

import java.util.concurrent.Callable;

import unnamed.ViewUtils;

final class TintedIconCallable
    implements Callable
{

    TintedIconCallable(FileExplorerActivity fileexploreractivity)
    {
        activity = fileexploreractivity;
    }

    @Override
    public final Object call()
        throws Exception
    {
        // Color.parseColor turns the hex string into the int color used for the tint.
        return ViewUtils.getTintedDrawable(activity.appContext, R.drawable.icon_close_search, Color.parseColor("#ffffff"));
    }

    final FileExplorerActivity activity;
}
