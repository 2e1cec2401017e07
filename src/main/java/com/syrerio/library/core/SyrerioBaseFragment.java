package com.syrerio.library.core;

import android.support.v4.app.Fragment;

/**
 * Base of the app's fragments, the fragment counterpart of SyrerioBaseFragmentActivity.
 */
public class SyrerioBaseFragment extends Fragment {
}
