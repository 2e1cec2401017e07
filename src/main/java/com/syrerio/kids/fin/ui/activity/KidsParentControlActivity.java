package com.syrerio.kids.fin.ui.activity;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v7.app.AppCompatActivity;
import android.view.View;

import com.syrerio.kids.fin.R;
import com.syrerio.kids.fin.ui.fragment.KidsChangeAccountNumberFragment;
import com.syrerio.kids.fin.ui.fragment.KidsNewUserFragment;
import com.syrerio.kids.fin.ui.fragment.KidsPerfectUserInfoFragment;
import com.syrerio.kids.fin.ui.fragment.KidsUserFragment;
import com.syrerio.kids.fin.ui.fragment.KidsUserInfoFragment;

/**
 * Parent control (PARENTCONTROL action): one page at a time in R.id.container, picked with the
 * tab buttons; the settings page comes first. A registration or a login that succeeds ends on
 * the account's info page. The layouts' android:onClick handlers are the public methods here.
 */
public class KidsParentControlActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_kids_parentcontrol);
        // After recreation the fragment manager restores the page.
        if (savedInstanceState == null) {
            showPage(new KidsUserFragment());
        }
    }

    @Override
    public void onAttachFragment(Fragment fragment) {
        super.onAttachFragment(fragment);
        // Set on every attach, so a restored or newly opened page gets it too.
        if (fragment instanceof KidsPerfectUserInfoFragment) {
            ((KidsPerfectUserInfoFragment) fragment).setItemClickListener(name -> showPage(new KidsUserInfoFragment()));
        } else if (fragment instanceof KidsChangeAccountNumberFragment) {
            ((KidsChangeAccountNumberFragment) fragment).setItemClickListener(() -> showPage(new KidsUserInfoFragment()));
        }
    }

    /**
     * Each tab builds a new page. Clicking the tab that is already shown therefore replaces it
     * with a fresh instance.
     */
    public void onParentControlTabClick(View view) {
        showPage(new KidsUserFragment());
    }

    public void onUserInfoTabClick(View view) {
        showPage(new KidsUserInfoFragment());
    }

    public void onNewUserTabClick(View view) {
        showPage(new KidsNewUserFragment());
    }

    public void onChangeAccountTabClick(View view) {
        showPage(new KidsChangeAccountNumberFragment());
    }

    /** The new-user page's button: the page opens the perfect-info form. */
    public void onPerfectUserInfoFromNewUserPageButtonClick2(View view) {
        // The click is forwarded only while the new-user page is the one in the container.
        // Otherwise it is ignored.
        Fragment page = getSupportFragmentManager().findFragmentById(R.id.container);
        if (page instanceof KidsNewUserFragment) {
            ((KidsNewUserFragment) page).onPerfectUserInfoFromNewUserPageButtonClick2(view);
        }
    }

    /** Replaces the page; a form opened on the back stack is dropped first. */
    private void showPage(Fragment page) {
        FragmentManager manager = getSupportFragmentManager();
        // Popping with a null name and INCLUSIVE clears the whole back stack, so a form pushed
        // earlier is not left under the new page. The pop and the replace are queued and run in
        // this order.
        manager.popBackStack(null, FragmentManager.POP_BACK_STACK_INCLUSIVE);
        manager.beginTransaction().replace(R.id.container, page).commit();
    }
}
