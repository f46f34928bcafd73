/*
 * Builds a payment dialog from layout and view resources looked up by name, at run time, in the
 * app's own package. The constructor fills in the price and description, wires the close, wx and
 * zfb buttons, and hides the two pay buttons. A caller then uses setWxClickListener or
 * setZfbClickListener to show a button and store the action its listener class runs, and
 * setYouhuiRate to show the bonus line.
 */
package com.google.extra;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import java.text.DecimalFormat;

public class DiscountDialog extends Dialog {
    private TextView titleView;
    private ImageView youhuiIcon;
    private TextView youhuiText;
    private View wxButton;
    private View zfbButton;
	/**
	 * Read by the button listener classes on click; each stays null until its setter runs.
	 */
	View.OnClickListener wxClickListener = null;
	View.OnClickListener zfbClickListener = null;
	
	public final void setWxClickListener(View.OnClickListener clickListener) {
		this.wxButton.setVisibility(View.VISIBLE);
		this.wxClickListener = clickListener;
	}

	public final void setZfbClickListener(View.OnClickListener clickListener) {
		this.zfbButton.setVisibility(View.VISIBLE);
		this.zfbClickListener = clickListener;
	}

	public DiscountDialog(Context context, int price, String desc) {
		super(context);
		String pkgName = context.getPackageName();
		
		Window window = getWindow();
		WindowManager.LayoutParams lp = window.getAttributes();
		window.setGravity(Gravity.CENTER);
		// Wrap-content size with centre gravity makes the window only as large as its layout,
		// centred on the screen.
		lp.width = ViewGroup.LayoutParams.WRAP_CONTENT;
		lp.height = ViewGroup.LayoutParams.WRAP_CONTENT;
		window.setAttributes(lp);

		// getIdentifier returns 0 for a missing name, so a layout with this name must exist in the
		// package.
		int curr = context.getResources().getIdentifier("dialog_payresult",
				"layout", context.getPackageName());
		LayoutInflater inflater = LayoutInflater.from(context);
		ViewGroup layout = (ViewGroup) inflater.inflate(curr, null);
		setContentView(layout);

		int transId = context.getResources().getIdentifier("translucent",
				"color", pkgName);
		getWindow().setBackgroundDrawableResource(transId);
		DecimalFormat df = new DecimalFormat("0.00");
		// A price of 0 or less leaves the layout's own text in place; otherwise 1990 is divided by
		// 100 and shows as "19.90" followed by 元.
		if (price > 0) {
			TextView txtPrice = (TextView) findViewById(context.getResources()
					.getIdentifier("txt_price", "id", context.getPackageName()));
			if (txtPrice != null) {
				txtPrice.setText(df.format(price/100.0) + "元");
			}
		}

		// desc must not be null; an empty desc keeps the layout's text.
		if (desc.length() > 0) {
			TextView txtDesc = (TextView) findViewById(context.getResources()
					.getIdentifier("txt_desc", "id", context.getPackageName()));
			if (txtDesc != null) {
				txtDesc.setText(desc);
			}
		}
		youhuiText = (TextView) findViewById(context.getResources()
				.getIdentifier("txt_youhui", "id", context.getPackageName()));
		youhuiIcon = (ImageView) findViewById(context.getResources()
				.getIdentifier("iv_youhui", "id", context.getPackageName()));
		ImageButton btn = (ImageButton) findViewById(context.getResources()
				.getIdentifier("wb_btn_cancel", "id", context.getPackageName()));
		if (btn != null) {
			btn.setOnClickListener(new DiscountDismissListener(this));
		}
		wxButton = findViewById(context.getResources().getIdentifier("btnWx",
				"id", context.getPackageName()));
		if (wxButton != null) {
			wxButton.setOnClickListener(new DiscountWxClickListener(this));
		}
		// Both pay buttons start hidden, so only the ones given a listener through a setter
		// appear.
		wxButton.setVisibility(View.GONE);

		zfbButton = findViewById(context.getResources().getIdentifier("btnZfb",
				"id", context.getPackageName()));
		if (zfbButton != null) {
			zfbButton.setOnClickListener(new DiscountZfbClickListener(this));
		}
		zfbButton.setVisibility(View.GONE);
		titleView = (TextView) findViewById(context.getResources().getIdentifier("title",
				"id", context.getPackageName()));
	}

	public final void setYouhuiRate(float rate) {
		// rate is a fraction: 0.15 shows 15, and the int cast drops any partial percent, so 0.155
		// also shows 15. A rate of 0 or less changes nothing.
		if (rate > 0) {
			youhuiText.setText("微信,支付宝多送" + (int) (rate * 100) + "%");
			youhuiText.setVisibility(View.VISIBLE);
			youhuiIcon.setVisibility(View.VISIBLE);
		}
	}

	@Override
	public void setTitle(CharSequence title) {
		// Writes into the layout's title view rather than the window title; an empty title leaves
		// the view unchanged.
		if (title.length() > 0) {
			if (titleView != null) {
				titleView.setText(title);
			}
		}
	}
}
