/*
 * Drives the account screens under Robolectric against the server that AppTest provides, whose
 * store the tests seed directly and inspect afterwards. Each test opens screens by intent, or by
 * clicking and following the activity that was started, then types into fields. Because the
 * screens answer asynchronously, the tests wait on toasts or on a screen finishing. Login state is
 * checked through the same SharedPreferences file the app writes, under the keys islogin, id,
 * weibousername and ipone.
 */
package cn.lornelor.sweet;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import cn.lornelor.sweet.adapter.FsListviewAdapeter;
import cn.lornelor.sweet.bean.GzBean;
import cn.lornelor.sweet.fragment.GuanzuActivity;
import cn.lornelor.sweet.fragment.ThirdpartyLoginsActivity;
import cn.lornelor.sweet.pysh.SharePreferenceU;

/** Job 10: register, log in, forgot password, third-party sign-in, the user's page, messages, follows, feedback. */
public class AccountTest extends AppTest {

    private static SharePreferenceU sp() {
        // Uses the same "sweet" preferences file the app writes, so assertions see what login and
        // logout stored.
        return SharePreferenceU.getInstance(RuntimeEnvironment.getApplication());
    }

    private static String toast() {
        return ShadowToast.getTextOfLatestToast();
    }

    private static void waitToast(final String text) throws Exception {
        // Waits up to 5000 ms for the latest toast to equal text. An older toast with the same
        // text would satisfy it at once, which is why requestCode and logIn reset ShadowToast
        // first.
        waitFor(() -> text.equals(toast()), 5000);
    }

    private static void type(Activity a, int id, String text) {
        ((EditText) a.findViewById(id)).setText(text);
    }

    private static Activity next(Activity from, Class<?> expected) throws Exception {
        // Fails unless the activity that from started last is the expected class, then opens it so
        // the test can drive it.
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertEquals(expected.getName(), intent.getComponent().getClassName());
        return open(intent);
    }

    private static JsonObject addUser(String mobile, String password, String nickname) {
        JsonObject u = new JsonObject();
        u.addProperty("mobile", mobile);
        u.addProperty("password", password);
        u.addProperty("nickname", nickname);
        u.addProperty("usericon", "");
        // The store gives the row an id, which tests read back from the returned object.
        return server.store.add("users", u);
    }

    /** Logs in on the login screen; true when it closed as logged in. */
    private static boolean logIn(String phone, String password) throws Exception {
        final Activity login = open(new Intent(RuntimeEnvironment.getApplication(), ThirdpartyLoginsActivity.class));
        type(login, R.id.edittext_admin, phone);
        type(login, R.id.edittext_password, password);
        // Cleared so an error toast from an earlier attempt cannot end the wait below.
        ShadowToast.reset();
        login.findViewById(R.id.button).performClick();
        // Either outcome ends the wait: a successful login finishes the screen, and a rejected one
        // shows the error toast.
        waitFor(() -> login.isFinishing() || "手机号或密码错误".equals(toast()), 5000);
        return login.isFinishing();
    }

    /** Taps "get code" and reads the SMS the server sent to the phone. */
    private static String requestCode(Activity screen, String phone) throws Exception {
        ShadowToast.reset();
        screen.findViewById(R.id.icode).performClick();
        waitToast("发送成功");
        // Reads the code from the first smscodes row stored for this phone.
        return server.store.first("smscodes", "mobile", phone).get("code").getAsString();
    }

    private static String wrong(String code) {
        // Any code other than the real one; "000000" maps to "111111", so the result never
        // matches.
        return code.equals("000000") ? "111111" : "000000";
    }

    @Test
    public void registerWithTheIssuedCodeThenLogInWithThatPassword() throws Exception {
        String phone = "13900000001";
        Activity login = open(new Intent(RuntimeEnvironment.getApplication(), ThirdpartyLoginsActivity.class));
        login.findViewById(R.id.zhuche).performClick();
        final Activity register = next(login, RegisterActivity.class);
        type(register, R.id.edittext_01, "新听友");
        type(register, R.id.edittext_02, phone);
        type(register, R.id.edittext_04, "pass01");
        String code = requestCode(register, phone);
        // A second tap right after a successful send is refused with the 60 s message and leaves
        // the stored code unchanged.
        register.findViewById(R.id.icode).performClick();
        assertEquals("60s内只能发送一次", toast());
        assertEquals(code, server.store.first("smscodes", "mobile", phone).get("code").getAsString());

        type(register, R.id.edittext_03, wrong(code));
        register.findViewById(R.id.button).performClick();
        waitToast("验证码错误");
        // A wrong code keeps the form open and creates no user for the phone.
        assertFalse(register.isFinishing());
        assertNull(server.store.first("users", "mobile", phone));

        type(register, R.id.edittext_03, code);
        register.findViewById(R.id.button).performClick();
        waitFor(() -> register.isFinishing(), 5000);

        // A wrong password must leave islogin unset. The right one stores the server id as a
        // string, the nickname under weibousername and the phone under ipone.
        assertFalse(logIn(phone, "pass02"));
        assertEquals("no", sp().read("islogin", "no"));
        assertTrue(logIn(phone, "pass01"));
        assertEquals("yes", sp().read("islogin", "no"));
        assertEquals(server.store.first("users", "mobile", phone).get("id").getAsString(), sp().read("id", ""));
        assertEquals("新听友", sp().read("weibousername", ""));
        assertEquals(phone, sp().read("ipone", ""));
    }

    @Test
    public void forgotPasswordChangesThePasswordTheNextLoginTakes() throws Exception {
        String phone = "13900000002";
        addUser(phone, "old001", "健忘的人");
        // Step 2 finds the account only for a phone whose code was verified.
        final Activity early = open(new Intent(RuntimeEnvironment.getApplication(), ForgetPassWord2Activity.class).putExtra("phone", phone));
        // Waiting for the name text means the lookup has answered before the button state is
        // checked.
        waitFor(() -> ((TextView) early.findViewById(R.id.forget_name)).length() > 0, 5000);
        assertFalse(early.findViewById(R.id.button).isEnabled());

        Activity login = open(new Intent(RuntimeEnvironment.getApplication(), ThirdpartyLoginsActivity.class));
        // textView28 must open the first forgot-password step.
        login.findViewById(R.id.textView28).performClick();
        Activity step1 = next(login, ForgePassWord1tActivity.class);
        type(step1, R.id.edittext_01, phone);
        type(step1, R.id.edittext_02, requestCode(step1, phone));
        step1.findViewById(R.id.button2).performClick();
        // The move to step 2 happens asynchronously, so nextStarted waits for it, and the phone
        // must travel along as the "phone" extra.
        Intent toStep2 = nextStarted(5000);
        assertEquals(ForgetPassWord2Activity.class.getName(), toStep2.getComponent().getClassName());
        assertEquals(phone, toStep2.getStringExtra("phone"));
        final Activity step2 = open(toStep2);
        // With a verified code the account loads, the button becomes enabled and the name includes
        // the stored nickname.
        waitFor(() -> step2.findViewById(R.id.button).isEnabled(), 5000);
        assertTrue(((TextView) step2.findViewById(R.id.forget_name)).getText().toString().contains("健忘的人"));
        step2.findViewById(R.id.button).performClick();
        final Activity step3 = next(step2, ForgetPassWord3Activity.class);
        type(step3, R.id.new_password_01, "new001");
        type(step3, R.id.new_password_02, "new002");
        step3.findViewById(R.id.button).performClick();
        // Mismatched passwords give a toast and keep step 3 open; matching ones finish it.
        waitToast("两次输入的密码不一致");
        assertFalse(step3.isFinishing());
        type(step3, R.id.new_password_02, "new001");
        step3.findViewById(R.id.button).performClick();
        waitFor(() -> step3.isFinishing(), 5000);

        // The old password is rejected and the new one accepted, so the reset reached the stored
        // user.
        assertFalse(logIn(phone, "old001"));
        assertTrue(logIn(phone, "new001"));
    }

    @Test
    public void thirdPartySignInDoesNotLogIn() throws Exception {
        Activity login = open(new Intent(RuntimeEnvironment.getApplication(), ThirdpartyLoginsActivity.class));
        login.findViewById(R.id.imageview_qq).performClick();
        login.findViewById(R.id.imageview_weibo).performClick();
        login.findViewById(R.id.imagview_weixin).performClick();
        waitToast("登录失败");
        // The short sleep and idle let any late callback run before the test checks that the
        // screen stayed open and islogin stayed "no".
        Thread.sleep(200);
        idle();
        assertFalse(login.isFinishing());
        assertEquals("no", sp().read("islogin", "no"));
    }

    @Test
    public void theUserPageShowsMyMessagesAndFollowsTakesTheIntroAndLogsOut() throws Exception {
        String phone = "13900000003";
        // Seeds a new user with one comment of their own, a reply from another user that points at
        // it through toId and toUid, and one follow of user 9003.
        String uid = addUser(phone, "pass03", "爱评论的人").get("id").getAsString();
        JsonObject mine = new JsonObject();
        mine.addProperty("area", "hudong");
        mine.addProperty("item", "101");
        mine.addProperty("uid", uid);
        mine.addProperty("nickname", "爱评论的人");
        mine.addProperty("icon", "");
        mine.addProperty("content", "这首歌真好听");
        mine.addProperty("time", System.currentTimeMillis());
        mine.addProperty("toId", "-1");
        server.store.add("comments", mine);
        JsonObject reply = mine.deepCopy();
        reply.addProperty("uid", "9002");
        reply.addProperty("nickname", "郑州老张");
        reply.addProperty("content", "谢谢收听[666]");
        // mine has an id only after store.add, which fills it in on the object it was given.
        reply.addProperty("toId", mine.get("id").getAsString());
        reply.addProperty("toUid", uid);
        server.store.add("comments", reply);
        JsonObject follow = new JsonObject();
        follow.addProperty("uid", uid);
        follow.addProperty("followId", "9003");
        follow.addProperty("type", "1");
        server.store.add("follows", follow);
        assertTrue(logIn(phone, "pass03"));

        final Activity page = open(new Intent(RuntimeEnvironment.getApplication(), AlreadyLoginActivity.class));
        assertEquals("爱评论的人", ((TextView) page.findViewById(R.id.user_nickname)).getText().toString());
        page.findViewById(R.id.user_xiaoxi).performClick();
        Activity messages = next(page, XiaoxiActivity.class);
        final ListView list = (ListView) messages.findViewById(R.id.litview);
        waitFor(() -> list.getAdapter() != null, 5000);
        // Only the reply counts as a message: one row, showing the replier's nickname and text,
        // not the user's own comment.
        assertEquals(1, list.getAdapter().getCount());
        ViewGroup row = (ViewGroup) list.getAdapter().getView(0, null, list);
        assertEquals("郑州老张", ((TextView) row.findViewById(R.id.nickname)).getText().toString());
        assertEquals("谢谢收听[666]", ((TextView) row.findViewById(R.id.comment_context)).getText().toString());

        page.findViewById(R.id.user_guanzhu).performClick();
        Activity follows = next(page, GuanzuActivity.class);
        final ListView followList = (ListView) follows.findViewById(R.id.listview);
        waitFor(() -> followList.getAdapter() != null, 5000);
        assertEquals(1, followList.getAdapter().getCount());
        row = (ViewGroup) followList.getAdapter().getView(0, null, followList);
        // The single follow row must show 理财小白 as the followed user's name.
        assertEquals("理财小白", ((TextView) row.findViewById(R.id.textveiw_01)).getText().toString());
        // The row recycled for a followed user whose icon is missing shows no avatar.
        final ImageView avatar = (ImageView) row.findViewById(R.id.imageview_01);
        // The avatar must load first, so the null check below proves the adapter cleared it rather
        // than never set it.
        waitFor(() -> avatar.getDrawable() != null, 5000);
        // A bean for a user with an id and nickname but no icon field, passed with the loaded row
        // as convertView.
        GzBean.ResultBean noIcon = new Gson().fromJson("{list: [{id: '9004', nickname: '新听众'}]}", GzBean.ResultBean.class);
        new FsListviewAdapeter(sp(), noIcon.getList()).getView(0, row, followList);
        assertNull(avatar.getDrawable());

        page.findViewById(R.id.user_synopsis).performClick();
        Activity synopsis = next(page, SynopsisActivity.class);
        type(synopsis, R.id.edittext, "夜里听广播");
        synopsis.findViewById(R.id.save).performClick();
        // Saving updates the page's synopsis text at once, with no wait needed.
        assertEquals("夜里听广播", ((TextView) page.findViewById(R.id.user_synopsis)).getText().toString());

        page.findViewById(R.id.user_logout).performClick();
        // Logging out finishes the page and sets islogin back to "no".
        assertTrue(page.isFinishing());
        assertEquals("no", sp().read("islogin", "no"));
    }

    @Test
    public void feedbackFromTheUserPageIsStoredOnTheServer() throws Exception {
        Activity page = open(new Intent(RuntimeEnvironment.getApplication(), AlreadyLoginActivity.class));
        page.findViewById(R.id.user_feedback).performClick();
        next(page, UserfeedbackActivity.class);
        // The feedback activity starts a further screen that holds the form; nextStarted waits up
        // to 1000 ms for it.
        final Activity form = open(nextStarted(1000));
        // Fields are taken by position under the content root: child 0 is the content, child 1 the
        // contact and child 2 the submit control.
        ViewGroup root = (ViewGroup) ((ViewGroup) form.findViewById(android.R.id.content)).getChildAt(0);
        ((EditText) root.getChildAt(0)).setText("希望多放老歌");
        ((EditText) root.getChildAt(1)).setText("13900000004");
        root.getChildAt(2).performClick();
        waitFor(() -> form.isFinishing(), 5000);
        // The stored feedback row is found by its content and must carry the contact under
        // "contact".
        JsonObject stored = server.store.first("feedback", "content", "希望多放老歌");
        assertEquals("13900000004", stored.get("contact").getAsString());
    }
}
