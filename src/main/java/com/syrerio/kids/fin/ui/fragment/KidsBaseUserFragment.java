/*
 * An empty support-library Fragment subclass with no members of its own.
 */
package com.syrerio.kids.fin.ui.fragment;

import android.support.v4.app.Fragment;

public class KidsBaseUserFragment extends Fragment {
	
}
