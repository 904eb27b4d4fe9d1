/*
 * Tests that sign in a fresh user, open the smart assistant from the message tab's conversation
 * list and check the rows it adds to its chat list. openAssistant runs before each test, so each
 * test starts from a newly built assistant screen. The help method reads expected replies from the
 * server store's helpCenter records, so no answer text is fixed in the test. The ask method types
 * a question, taps send and drains the main looper, so the question row must already exist before
 * any answer is awaited.
 */
package com.lormezo.college.message;

import static com.lormezo.college.TestUtil.row;
import static com.lormezo.college.TestUtil.waitStarted;
import static com.lormezo.college.TestUtil.waitRow;
import static com.lormezo.college.TestUtil.host;
import static com.lormezo.college.TestUtil.record;
import static com.lormezo.college.TestUtil.store;
import static com.lormezo.college.TestUtil.signIn;
import static com.lormezo.college.TestUtil.newUser;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonObject;
import com.lormezo.college.R;
import com.lormezo.college.activity.message.IntelligentCustomerServiceActivity;
import com.lormezo.college.fragment.message.MessageFragment;
import com.lormezo.college.server.Store;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The smart assistant lists the help centre's questions and answers a question from them. */
@RunWith(RobolectricTestRunner.class)
public class AssistantTest {
    private IntelligentCustomerServiceActivity assistant;
    private RecyclerView chat;

    @Before
    public void openAssistant() {
        signIn(newUser("小满"));
        MessageFragment tab = host(new MessageFragment());
        RecyclerView conversations = tab.getView().findViewById(R.id.rcv_view);
        row(conversations, "智能助手").performClick();
        // waitStarted returns the intent that the row's click started, so the screen is built with
        // the same extras the app passed to it.
        assistant = Robolectric.buildActivity(IntelligentCustomerServiceActivity.class,
                waitStarted(IntelligentCustomerServiceActivity.class)).setup().get();
        chat = assistant.findViewById(R.id.xr_data);
    }

    /**
     * Finds the helpCenter record whose seq equals the given value and returns one of its fields
     * as a string; help("7", "answer") gives the reply expected for question 7.
     */
    private static String help(String seq, String field) {
        return Store.str(record("helpCenter", "seq", seq), field);
    }

    private void ask(String question) {
        ((EditText) assistant.findViewById(R.id.edit_content)).setText(question);
        assistant.findViewById(R.id.tv_send).performClick();
        // Draining the main looper runs the work the send click posted, so the question's row can
        // be checked at once, without polling.
        shadowOf(Looper.getMainLooper()).idle();
        assertNotNull("the question shows at once", row(chat, question));
    }

    @Test
    public void questionListThenAnAnswer() {
        StringBuilder list = new StringBuilder();
        // Builds the expected list in store order as "seq.content" lines, each ending with a
        // newline, e.g. "1.A\n2.B\n", which must follow the heading exactly in one row.
        for (JsonObject h : store(s -> s.all("helpCenter"))) {
            list.append(Store.str(h, "seq")).append(".").append(Store.str(h, "content")).append("\n");
        }
        waitRow(chat, "常见问题：\n" + list);

        // This wording must match help entry 2, so the reply has to be that entry's answer.
        ask("短视频怎么发布");
        waitRow(chat, help("2", "answer"));
    }

    @Test
    public void answersByNumberOrSaysItFoundNothing() {
        // A bare number selects the entry with that seq; free text that matches no entry gets an
        // apology that quotes the text back.
        ask("7");
        waitRow(chat, help("7", "answer"));
        ask("今天天气");
        waitRow(chat, "抱歉，没有找到与“今天天气”有关的问题，请换个说法，或回复问题的序号");
    }
}
