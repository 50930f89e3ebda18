/*
 * Carries the state of one payment request: the launching Activity, the requested
 * CashRequestBehavior, an optional BillItem, a result callback and a payment-failure flag. The
 * constructors fix the activity, behavior and bill item, while the callback and failure flag are
 * set afterward.
 */
package com.solnonia.pt.gamecashflow.request;

import android.app.Activity;

import com.solnonia.pt.gamecashflow.TWMGameCash;
import com.solnonia.pt.gamecashflow.model.BillItem;
import com.solnonia.pt.gamecashflow.model.CashRequestBehavior;

import java.io.Serializable;

public class PayRequest implements Serializable {
	private static final long serialVersionUID = 1L;
	private Activity activity;
	private TWMGameCash.GameCashCallback gameCashCallback;
	/**
	 * Both constructors replace this default with their argument.
	 */
	private CashRequestBehavior behavior = CashRequestBehavior.NONE;
	private BillItem billItem;
	private boolean payFail = false;
	public int oriention = 0;

	/**
	 * Leaves billItem null, so getBillItem returns null for requests built this way.
	 */
	public PayRequest(Activity activity, CashRequestBehavior behavior) {
		this.activity = activity;
		this.behavior = behavior;
	}

    public PayRequest(Activity activity, CashRequestBehavior behavior, BillItem billItem) {
        this.activity = activity;
        this.behavior = behavior;
        this.billItem = billItem;
    }

	public Activity getActivityContext() {
		return activity;
	}

	/**
	 * Returns this so the callback can be chained onto construction.
	 */
	public PayRequest setCallback(TWMGameCash.GameCashCallback callback) {
		this.gameCashCallback = callback;
		return this;
	}

	public boolean isPayFail() {
		return payFail;
	}

	public void setPayFail(boolean payFail) {
		this.payFail = payFail;
	}

	public TWMGameCash.GameCashCallback getCallback() {
		return gameCashCallback;
	}

	public CashRequestBehavior getBehavior() {
		return behavior;
	}

    public BillItem getBillItem() {
        return billItem;
    }


}
