/*
 * Shows the new-user page inflated from fragment_parentcontrol_new_user, and its button handler
 * swaps in KidsPerfectUserInfoFragment.
 */
package com.syrerio.kids.fin.ui.fragment;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.syrerio.kids.fin.R;

public class KidsNewUserFragment extends KidsBaseUserFragment
{
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        View rootView = inflater.inflate(R.layout.fragment_parentcontrol_new_user, container, false);

        initView(rootView);
        return rootView;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState)
    {
        super.onActivityCreated(savedInstanceState);
    }

    @Override
    public void onDestroyView()
    {
        super.onDestroyView();
    }

    /**
     * Replaces whatever R.id.container holds with a new KidsPerfectUserInfoFragment and adds the
     * change to the back stack, so back returns to this page. The view argument is not used, and
     * getActivity() must be non-null, so the fragment has to be attached.
     */
    public void onPerfectUserInfoFromNewUserPageButtonClick2(View view)
    {
        KidsPerfectUserInfoFragment kidsPerfectUserInfoFragment = new KidsPerfectUserInfoFragment();
        FragmentActivity activity = this.getActivity();
        android.support.v4.app.FragmentTransaction fragmentTransAction = activity.getSupportFragmentManager().beginTransaction();
        fragmentTransAction.addToBackStack(null);
        fragmentTransAction.replace(R.id.container, kidsPerfectUserInfoFragment);
        fragmentTransAction.commit();
    }

    private void initView(View view)
    {}
}
