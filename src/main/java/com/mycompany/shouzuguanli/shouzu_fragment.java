/*
 * Inflates the shouzu_fragment layout without attaching it to the container and returns it, with
 * no further setup.
 */
package com.mycompany.shouzuguanli;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

public class shouzu_fragment extends Fragment {
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.shouzu_fragment, container, false);
        return view;
    }
}
