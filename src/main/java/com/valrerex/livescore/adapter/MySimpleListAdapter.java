package com.valrerex.livescore.adapter;

import android.widget.BaseAdapter;

/**
 * Base of the flat lists of the match sheet tabs.
 */
public abstract class MySimpleListAdapter<T> extends BaseAdapter implements MyListAdapter<T> {
}
