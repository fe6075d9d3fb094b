package com.message.messenger.common;

import android.support.v4.app.Fragment;

/**
 * The support fragment that the app's pages extend.
 */
public class BaseFragment extends Fragment {
}
