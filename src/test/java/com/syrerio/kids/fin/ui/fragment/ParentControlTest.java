/*
 * Robolectric tests that drive the parent-control page through a KidsAppRunner, whose server
 * records each request it receives. Each test first clears the static user id and builds a fresh
 * runner. It then opens the home page through startCenter, so that the device has a user id and
 * type. From there it reaches the page either from the parent centre or by its intent action. The
 * helpers type into fields, click views, turn pickers in popups and dialogs, and poll with
 * idleUntil. Assertions then read view texts, UserManager's static fields and the request bodies
 * the server kept.
 */
package com.syrerio.kids.fin.ui.fragment;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.support.v4.app.FragmentActivity;
import android.widget.EditText;
import android.widget.NumberPicker;
import android.widget.PopupWindow;
import android.widget.TextView;
import com.syrerio.kids.fin.KidsAppRunner;
import com.syrerio.kids.fin.R;
import com.syrerio.kids.fin.app.Globals;
import com.syrerio.kids.fin.app.UserManager;
import com.syrerio.kids.fin.ui.activity.KidsParentControlActivity;
import com.syrerio.kids.fin.ui.activity.ParentCentreTest;
import com.syrerio.kids.fin.ui.activity.PlayerDetailsTest;
import com.syrerio.kids.fin.ui.view.KidsRadioGroup;
import com.syrerio.library.utils.AppUtils;
import java.util.List;
import java.util.Map;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/** Parent control (PARENTCONTROL): settings, registration and the account switch. */
@RunWith(RobolectricTestRunner.class)
public class ParentControlTest {

    /**
     * Marked as paid on the server and expected as the text of the account page's user_id once
     * sign-in succeeds; it is compared as PARENT_ID + "".
     */
    private static final long PARENT_ID = 10001; // the stand-in's known user, users.json

    /**
     * Each test gets its own runner from setUp, and tearDown closes it.
     */
    private KidsAppRunner runner;

    @Before
    public void setUp() {
        // A new device has no user yet; the app's statics outlive a test in this JVM.
        UserManager.setUserId(-1);
        // Built after the reset, so the app the runner starts sees no user.
        runner = new KidsAppRunner();
    }

    @After
    public void tearDown() {
        // tearDown quits before it stops.
        runner.quit();
        runner.stop();
    }

    @Test
    public void payingParentSavesSettingsAndReadsThemBack() {
        // Marked paid before any page opens; the submit near the end of this test saves only
        // because of this, while the unpaid test's submit goes to payment instead.
        runner.server.setUserPaid(PARENT_ID, true);
        // The parent centre is kept so the control page can be opened from it a second time after
        // the first copy is finished.
        Activity parentCentre = ParentCentreTest.openParentCentre(runner, startCenter());
        Activity host = openParentControl(parentCentre);

        host.findViewById(R.id.change_account_tab_id).performClick();
        login(host, "parent@example.com", "kids123");
        // The result is asserted, so a sign-in that never updates the page fails here rather than
        // later.
        assertTrue(runner.idleUntil(() -> text(host, R.id.user_id).equals(PARENT_ID + ""), 10000));
        assertEquals("高级会员", text(host, R.id.vip_grade));
        String uuid = AppUtils.getAppUuid(host);
        // The customer-service id is the last ten characters of the app UUID in upper case; for
        // example, a UUID ending "0a1b2c3d4e" must show "0A1B2C3D4E". A UUID shorter than ten
        // characters would make substring throw.
        assertEquals(uuid.substring(uuid.length() - 10).toUpperCase(), text(host, R.id.customer_service_id));

        // The settings sit behind a password check on this tab, which openSettings handles.
        host.findViewById(R.id.parent_control_tab_id).performClick();
        openSettings(host, "kids123");
        KidsRadioGroup time = host.findViewById(R.id.time_group);
        // Child 2 is read back below as the tag "60".
        time.getChildAt(2).performClick(); // 60 minutes
        KidsRadioGroup language = host.findViewById(R.id.language_group);
        language.getChildAt(2).performClick(); // English
        ((android.view.ViewGroup) host.findViewById(R.id.age_group)).getChildAt(1).performClick(); // 2-3 only
        pick(host, R.id.text_week_start, R.id.weekPicker, 1); // Tuesday
        // Only the hour picker is turned here; the asserted "20:00" comes from 8 combined with the
        // half-day picker as the popup opens.
        pick(host, R.id.text_time_end, R.id.timePicker, 8); // afternoon 8, 20:00
        assertEquals("星期二", text(host, R.id.text_week_start));
        assertEquals("20:00", text(host, R.id.text_time_end));
        host.findViewById(R.id.btn_submit).performClick();
        // Waits for the latest dialog to show the submit text that setParentsLimits also waits
        // for.
        assertTrue(runner.idleUntil(() -> dialogShows("提交成功"), 10000));

        // read back: the parent centre's button again, on a new page
        host.finish();
        // A new copy of the page must load the values from the server, since the first copy is
        // finished.
        Activity again = openParentControl(parentCentre);
        openSettings(again, "kids123");
        assertEquals("60", ((KidsRadioGroup) again.findViewById(R.id.time_group)).getSelViewTag());
        assertEquals(2, ((KidsRadioGroup) again.findViewById(R.id.language_group)).getSelIndex());
        android.view.ViewGroup ages = again.findViewById(R.id.age_group);
        assertFalse(ages.getChildAt(0).isSelected());
        assertTrue(ages.getChildAt(1).isSelected());
        assertFalse(ages.getChildAt(2).isSelected());
        assertEquals("星期二", text(again, R.id.text_week_start));
        // The week end and time start were never touched, so these are the page's starting values,
        // and they are saved and returned along with the rest.
        assertEquals("星期日", text(again, R.id.text_week_end));
        assertEquals("0:00", text(again, R.id.text_time_start));
        assertEquals("20:00", text(again, R.id.text_time_end));
    }

    @Test
    public void newUserRegistersWithBirthdayButUnpaidCannotSaveSettings() {
        startCenter();
        // Captured so the end of the test can check that registering keeps the device's id.
        long userId = UserManager.gSyreRioUserId;
        // Started directly by its action rather than through the parent centre.
        FragmentActivity host = (FragmentActivity) runner.start(new Intent(Globals.INTENT_ACTION_PARENTCONTROL));
        assertTrue(host instanceof KidsParentControlActivity);

        host.findViewById(R.id.new_user_tab_id).performClick();
        runner.idleUntil(() -> host.findViewById(R.id.perfect_user_info_id) != null, 5000);
        host.findViewById(R.id.perfect_user_info_id).performClick();
        assertTrue(runner.idleUntil(() -> host.findViewById(R.id.userRepeatPassword) != null, 5000));
        // The registration form is pushed as one back-stack entry; a successful registration pops
        // it back to zero.
        assertEquals(1, host.getSupportFragmentManager().getBackStackEntryCount());
        type(host, R.id.userName, "kidsdad01");
        // The '%', '+' and '&' must reach the server unchanged, as the check on the request shows.
        type(host, R.id.userPassword, "100%a+b&c");
        type(host, R.id.userRepeatPassword, "100%a+b&c");
        type(host, R.id.babyName, "Mimi");
        host.findViewById(R.id.babyBirthday).performClick();
        Dialog birthday = ShadowDialog.getLatestDialog();
        ((NumberPicker) birthday.findViewById(R.id.yearPicker)).setValue(2019);
        ((NumberPicker) birthday.findViewById(R.id.monthPicker)).setValue(3);
        ((NumberPicker) birthday.findViewById(R.id.dayPicker)).setValue(9);
        birthday.findViewById(R.id.ok).performClick();
        // The day picker's value 9 and month value 3 show as typed, so the month picker is
        // one-based.
        assertEquals("2019 年 3 月 9 日", text(host, R.id.babyBirthday));
        host.findViewById(R.id.radioButton_girl).performClick();
        // A name the server already holds makes the first request fail, which is why two register
        // requests are counted and the second one is checked.
        type(host, R.id.userName, "parent@example.com"); // taken
        host.findViewById(R.id.finishBtn).performClick();
        assertTrue(runner.idleUntil(() -> host.findViewById(R.id.prompt).isShown(), 10000));
        assertEquals("您的用户名已被使用", text(host, R.id.prompt));
        type(host, R.id.userName, "kidsdad01");
        host.findViewById(R.id.finishBtn).performClick();

        assertTrue(runner.idleUntil(() -> host.findViewById(R.id.user_id) != null, 10000));
        assertEquals(0, host.getSupportFragmentManager().getBackStackEntryCount());
        List<Map<String, String>> sent = runner.server.received("/androidRegisterAjax");
        assertEquals(2, sent.size());
        assertEquals("kidsdad01", sent.get(1).get("username"));
        assertEquals("100%a+b&c", sent.get(1).get("password"));
        assertEquals("2019 年 3 月 9 日", sent.get(1).get("childBirth"));
        // "2" is what the girl button sends.
        assertEquals("2", sent.get(1).get("childSex"));
        assertEquals(userId, UserManager.gSyreRioUserId);

        // the new password opens the settings, a wrong one does not
        host.findViewById(R.id.parent_control_tab_id).performClick();
        runner.idleUntil(() -> host.findViewById(R.id.checkPasswordBtn) != null, 5000);
        // A password other than the one just registered, so the check must refuse it.
        type(host, R.id.userPassword, "secret99");
        host.findViewById(R.id.checkPasswordBtn).performClick();
        assertTrue(runner.idleUntil(() -> host.findViewById(R.id.textPrompt).isShown(), 10000));
        assertEquals("密码错误", text(host, R.id.textPrompt));
        openSettings(host, "100%a+b&c");

        // an unpaid parent is sent to payment and nothing is saved
        host.findViewById(R.id.btn_submit).performClick();
        // The submit starts the payment action instead of saving.
        Intent next = shadowOf(runner.app).getNextStartedActivity();
        assertEquals(Globals.INTENT_ACTION_PAYMENT, next.getAction());
        // A condition that is never true just lets time pass, so a late save request would be
        // recorded before the empty check.
        runner.idleUntil(() -> false, 500);
        assertTrue(runner.server.received("/setParentalCtrl").isEmpty());
    }

    @Test
    public void failedSignInsLeaveTheUserAsHeWas() {
        startCenter();
        long userId = UserManager.gSyreRioUserId;
        Activity host = runner.start(new Intent(Globals.INTENT_ACTION_PARENTCONTROL));
        host.findViewById(R.id.change_account_tab_id).performClick();

        login(host, "parent@example.com", "kids124");
        assertTrue(runner.idleUntil(() -> host.findViewById(R.id.textPrompt).isShown(), 10000));
        assertEquals("您的账号或密码错误", text(host, R.id.textPrompt));
        // The login button must be usable again after the refusal.
        assertTrue(host.findViewById(R.id.login).isEnabled());
        assertEquals(userId, UserManager.gSyreRioUserId);

        // QQ and Weibo stand-ins sign nobody in
        host.findViewById(R.id.qq_login).performClick();
        // A short idle; the QQ button must show no prompt.
        runner.idleUntil(() -> false, 300);
        assertFalse(host.findViewById(R.id.textPrompt).isShown());
        host.findViewById(R.id.sina_login).performClick();
        assertTrue(runner.idleUntil(() -> host.findViewById(R.id.textPrompt).isShown(), 5000));
        assertEquals("新浪登录失败", text(host, R.id.textPrompt));
        // Neither button calls its sign-in endpoint.
        assertTrue(runner.server.received("/nativeLoginQQAjax").isEmpty());
        assertTrue(runner.server.received("/nativeLoginSinaAjax").isEmpty());
        assertEquals(userId, UserManager.gSyreRioUserId);
    }

    private Activity startCenter() {
        Activity center = PlayerDetailsTest.home(runner);
        // Both the id and the type must be positive before a test relies on a user existing.
        assertTrue(runner.idleUntil(() -> UserManager.gSyreRioUserId > 0 && UserManager.gSyrerioUserType > 0, 10000));
        return center;
    }

    /** The parent centre's parent-control button (row 0 of its list) and the page it starts. */
    private Activity openParentControl(Activity parentCentre) {
        // The parent centre fills in its button after loading, so this waits for it before
        // clicking.
        assertTrue(runner.idleUntil(() -> parentCentre.findViewById(R.id.parent_center_control_id) != null, 10000));
        parentCentre.findViewById(R.id.parent_center_control_id).performClick();
        // follow returns the activity the click started.
        Activity host = runner.follow(5000);
        assertTrue(host instanceof KidsParentControlActivity);
        return host;
    }

    private void login(Activity host, String name, String password) {
        // Not asserted; a missing button fails at the click instead.
        runner.idleUntil(() -> host.findViewById(R.id.login) != null, 5000);
        type(host, R.id.userName, name);
        type(host, R.id.userPassword, password);
        host.findViewById(R.id.login).performClick();
    }

    /** The parent password on the settings page, then the settings the server keeps. */
    private void openSettings(Activity host, String password) {
        // Used both after a tab click and on a page that has just opened, so it first waits for
        // the check button.
        runner.idleUntil(() -> host.findViewById(R.id.checkPasswordBtn) != null, 5000);
        type(host, R.id.userPassword, password);
        host.findViewById(R.id.checkPasswordBtn).performClick();
        assertTrue(runner.idleUntil(() -> host.findViewById(R.id.scrollview_userSet_layout).isShown(), 10000));
        // A correct password swaps the password layout for the settings layout.
        assertFalse(host.findViewById(R.id.confirm_passWord_layout).isShown());
    }

    /** A weekday or hour field: its popup, the picker turned to a value, OK. */
    private void pick(Activity host, int field, int picker, int value) {
        host.findViewById(field).performClick();
        // The field's click shows a PopupWindow, not a Dialog, so it is taken from the
        // application's shadow.
        PopupWindow popup = shadowOf(runner.app).getLatestPopupWindow();
        ((NumberPicker) popup.getContentView().findViewById(picker)).setValue(value);
        popup.getContentView().findViewById(R.id.ok).performClick();
        // OK must close the popup.
        assertFalse(popup.isShowing());
    }

    private boolean dialogShows(String text) {
        Dialog dialog = ShadowDialog.getLatestDialog();
        // The null check covers the time before any dialog has been shown.
        return dialog != null && dialog.isShowing()
                && KidsAppRunner.visibleTexts(dialog.getWindow().getDecorView()).contains(text);
    }

    /**
     * setText puts the text into the field with no key events.
     */
    private static void type(Activity host, int id, String text) {
        ((EditText) host.findViewById(id)).setText(text);
    }

    private static String text(Activity host, int id) {
        TextView view = host.findViewById(id);
        // A view that is not there yet reads as "", so the polling lambdas can run before the page
        // exists.
        return view == null ? "" : view.getText().toString();
    }
}
