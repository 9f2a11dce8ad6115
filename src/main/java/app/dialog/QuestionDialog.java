/*
 * Gates an action behind a small arithmetic question. onCreate builds a 3-column keypad and draws
 * a random sum or product of two numbers, storing the result in answer. Each key tap goes to
 * onDigitInput, which checks the answer digit by digit. A right answer dismisses the dialog and
 * reports true to the callback. A wrong one shows an error panel and clears the input. Closing
 * through the icon or by tapping outside dismisses the dialog without calling the callback.
 */
package app.dialog;

import android.content.Context;
import android.graphics.Rect;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.app.newziyou.R;
import com.app.newziyou.adapter.QuestionAdapter;
import com.app.newziyou.views.SpaceItemDecoration;
import com.model.base.BaseApp;

import app.plugin.callback.ResultCallback;
import app.plugin.util.RandomUtils;
import app.coloring.helper.ClickGuard;
import app.coloring.helper.ScreenUtils;
import app.coloring.model.KeypadItem;
import app.sdk.Analytics;

import java.util.ArrayList;

public class QuestionDialog extends FullScreenDialog {

    public final ResultCallback<Boolean> callback;
    public TextView questionText;
    public TextView answerText;
    public RecyclerView keypadView;
    public View resultLayout;
    /**
     * Set by generateQuestion; values of 10 or more need two taps, smaller values need one.
     */
    public int answer;
    /**
     * -1 means no digit has been entered yet; otherwise it holds the tens digit typed for a
     * two-digit answer.
     */
    public int input = -1;

    public QuestionDialog(@NonNull Context context
            , ResultCallback<Boolean> callback) {
        super(context);
        this.callback = callback;
    }

    public static void showDialog(ResultCallback<Boolean> callback) {
        if (BaseApp.getActivity() != null && !BaseApp.getActivity().isFinishing()) {
            new QuestionDialog(BaseApp.getActivity(), callback).show();
        }
    }

    public final void initViews() {
        findViewById(R.id.question_close_iv).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (ClickGuard.isFastClick()) {
                    return;
                }
                dismiss();
            }
        });

        resultLayout = findViewById(R.id.question_result_ll);
        // Tapping the error panel hides it before its 2000 ms timer runs out.
        resultLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                resultLayout.setVisibility(View.GONE);
            }
        });

        questionText = findViewById(R.id.question_timu_tv);
        answerText = findViewById(R.id.question_daan_tv);
        keypadView = findViewById(R.id.question_rv);
        initKeypad();
    }

    public final void initKeypad() {
        // Builds 12 keys in 3 columns: 1 to 9 in three rows, then a blank, 0 and another blank, so
        // 0 sits under 8.
        ArrayList<KeypadItem> list = new ArrayList<>();
        for (int i = 1; i < 10; i++) {
            KeypadItem k = new KeypadItem(i + "");
            list.add(k);
        }
        list.add(new KeypadItem(""));
        list.add(new KeypadItem("0"));
        list.add(new KeypadItem(""));

        QuestionAdapter adapter = new QuestionAdapter(list);
        adapter.setListener(new QuestionAdapter.OnQuestionClickListener() {
            @Override
            public void onQuestionClick(String content) {
                // Blank keys have empty text and are skipped here, so only digits reach
                // onDigitInput.
                if (!TextUtils.isEmpty(content)) {
                    onDigitInput(Integer.parseInt(content));
                }
            }
        });
        int space = ScreenUtils.dpToPx(10);

        keypadView.setAdapter(adapter);
        keypadView.setLayoutManager(new GridLayoutManager(BaseApp.getActivity(), 3, RecyclerView.VERTICAL, false));
        keypadView.addItemDecoration(new SpaceItemDecoration(new Rect(0, 0, 0, space)));
    }

    public void showWrongResult() {
        resultLayout.setVisibility(View.VISIBLE);
        // The input is cleared at once, so an answer started after the error is tapped away does
        // not reuse the wrong tens digit. After 2000 ms the error is hidden.
        clearInput();
        resultLayout.postDelayed(new Runnable() {
            @Override
            public void run() {
                resultLayout.setVisibility(View.GONE);
            }
        }, 2000);
    }


    /**
     * Example: for 7 x 6 = 42, tapping 4 stores input 4 and shows "4". Tapping 2 then shows "42",
     * and because 2 == 42 % 10 and 4 == 42 / 10, the answer is accepted. A wrong tens digit is
     * only reported after the second tap. For a one-digit answer, a single tap is either accepted
     * or rejected at once.
     */
    public final void onDigitInput(int digit) {
        if (input == -1) {
            answerText.setText(digit + "");
        } else {
            answerText.setText(input + "" + digit);
        }
        // 两位数答案需要先输入十位，再输入个位
        if (answer >= 10) {
            if (input == -1) {
                input = digit;
            } else {
                if (digit == answer % 10 && input == answer / 10) {
                    onCorrectAnswer();
                } else {
                    showWrongResult();
                }
            }
        } else {
            if (digit == answer) {
                onCorrectAnswer();
            } else {
                showWrongResult();
            }
        }
    }

    /**
     * The dialog is dismissed before the callback runs, so it is already closed when the caller
     * starts the next step.
     */
    public void onCorrectAnswer() {
        dismiss();
        if (callback != null) {
            callback.onResult(true);
        }
    }

    public void clearInput() {
        answerText.setText("");
        input = -1;
    }

    public void generateQuestion() {
        // For multiplication the larger operand goes first: 3 and 8 are shown as "8  x  3", while
        // sums keep their drawn order.
        int op = RandomUtils.randomInt(1, 2); // 1+, 2x
        int a = RandomUtils.randomInt(1, 9);
        int b = RandomUtils.randomInt(1, 9);
        if (op == 2 && a < b) {
            int temp;
            temp = a;
            a = b;
            b = temp;
        }
        answer = 0;
        if (op == 1) {
            questionText.setText(a + "  +  " + b);
            answer = a + b;
        } else {
            questionText.setText(a + "  x  " + b);
            answer = a * b;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.zx02029008905);
        setCanceledOnTouchOutside(true);
        Window window = getWindow();
        if(window!=null){
            window.setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
            window.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT);
            window.setGravity(Gravity.CENTER);
            window.setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        }
        Analytics.trackScreen("pay_question_dialog");
        // initViews must run before generateQuestion, which writes to questionText.
        initViews();
        generateQuestion();
    }
}
