/*
 * Drives a resend-code countdown on a TextView: onTick disables the view and shows the whole
 * seconds left, and onFinish re-enables it with the send-code text and its active colour and
 * background.
 */
package com.tordetor.utils;

import android.graphics.Color;
import android.os.CountDownTimer;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.widget.TextView;

import com.tordetor.R;

/**
 * 验证码倒计时工具类
 */

public class CodeCountDownTimer extends CountDownTimer{
	private TextView textView;

	public CodeCountDownTimer(TextView textView, long millisInFuture, long countDownInterval) {
		super(millisInFuture, countDownInterval);
		this.textView = textView;
	}

	@Override
	public void onFinish() {
		textView.setClickable(true);
		textView.setText(R.string.send_check_code);
		textView.setTextColor(Color.parseColor("#FFFF8276"));
		textView.setBackgroundResource(R.drawable.change_back);
	}

	@Override
	public void onTick(long millisUntilFinished) {
		textView.setClickable(false);
		textView.setText(millisUntilFinished / 1000 + "秒后重新获取");
		textView.setBackgroundResource(R.drawable.unchange_back);
		textView.setTextColor(Color.parseColor("#ff5d646f"));
		SpannableString spanns = new SpannableString(textView.getText().toString());
		// Only characters 0 to 2 are coloured; the seconds come from integer division, so 59999 ms
		// shows 59 and both digits are coloured, while 5 colours the digit plus the first
		// character after it.
		spanns.setSpan(new ForegroundColorSpan(Color.parseColor("#FFFF8276")),0,2, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
		textView.setText(spanns);
	}
}
