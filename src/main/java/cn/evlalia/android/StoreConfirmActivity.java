/*
 * Shows a confirmation screen for redeeming one store item. Mode 0 is an exchange paid from the
 * account's integral, and any other mode is a lottery paid from its cards. onCreate reads the item
 * from the intent and the account from AccountStore, and sets labels by mode. The plus and minus
 * buttons change quantity, and refreshTotals turns it into cost and remaining balance. submitOrder
 * checks that result before sending the item request together with a user-info request under the
 * api_store_action tag. Bus handlers redraw on account, address or points changes and react to the
 * request's success or error.
 */
package cn.evlalia.android;

import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import cn.evlalia.android.data.AccountStore;
import cn.evlalia.android.data.ApiError;
import cn.evlalia.android.data.ApiErrors;
import cn.evlalia.android.data.ApiEvent;
import cn.evlalia.android.data.ApiRequest;
import cn.evlalia.android.data.ToastUtils;
import cn.evlalia.android.net.request.Request;
import cn.evlalia.android.net.request.ExchangeRequest;
import cn.evlalia.android.net.request.LotteryRequest;
import cn.evlalia.android.net.request.UserInfoRequest;
import cn.evlalia.android.fragments.MessageDialog;
import cn.evlalia.android.model.Account;
import cn.evlalia.android.model.Address;
import cn.evlalia.android.model.StoreItem;

import com.squareup.otto.Bus;
import com.squareup.otto.Subscribe;

public class StoreConfirmActivity extends BaseActivity implements View.OnClickListener {
	
	/** current store item. */
	private StoreItem item;
	
	/** mode for this item: 0 for exchange, otherwise lottery */
	private int mode;
	
	/** quantity to submit. */
	private int quantity = 1;
	
	/** remaining ticket/lottery card. */
	private int remaining;
	
	// ------------------------------------------------------------------------------------
	// addresses
	
	private TextView nameView;
	private TextView phoneView;
	private TextView addressView;
	
	// ------------------------------------------------------------------------------------
	// item
	
	private TextView itemNameView;
	private TextView balanceView;
	private TextView remainingView;
	
	// ------------------------------------------------------------------------------------
	// quantity
	
	private TextView costView;
	private TextView quantityView;
	private View plusButton;
	private View minusButton;
	private TextView limitView;
	private View drawRow;
	
	// ------------------------------------------------------------------------------------
	// ui
	private View addressArea;
	private Button confirmButton;
	
	// ------------------------------------------------------------------------------------
	// texts
	private TextView ownedLabel;
	private TextView costLabel;
	private TextView remainingLabel;
	
	// ------------------------------------------------------------------------------------
	// ui events
	
	@Override
	public void onClick(View v) {
		// Any view other than plusButton counts as minus. Only the two quantity buttons register
		// this listener.
		if (v.equals(plusButton)) {
			quantity ++;
			
			// A positive monthly limit caps the amount, less what was redeemed this month; e.g. a
			// limit of 5 with 3 redeemed allows at most 2.
			if ( item.getCeiling() > 0 && quantity > item.getCeiling() - item.getExchanged() ) {
				ToastUtils.showToast(this, "数量不能大于每月限额");
				// If the month's limit is already used up, for example a limit of 5 with 5
				// redeemed, this sets quantity to 0. submitOrder then refuses it with its quantity
				// check.
				quantity = item.getCeiling() - item.getExchanged();
			}
			
			// A positive stock caps quantity. This runs after the monthly check, so the
			// smaller of the two caps wins.
			if (item.getNumber() > 0 && quantity > item.getNumber()) {
				ToastUtils.showToast(this, "数量不能大于商品库存");
				quantity = item.getNumber();
			}
			
		} else {
			quantity --;
			// Minus never drops below 1. A quantity capped to 0 goes to -1 here and is lifted back
			// to 1.
			if (quantity < 1) quantity = 1;
		}
		
		// The count and the totals are redrawn after every click, even when a cap left the number
		// unchanged.
		quantityView.setText(Integer.toString(quantity));
		refreshTotals();
	}
	
	// ------------------------------------------------------------------------------------
	// UI update
	
	private void showAddress(Address address) {
		// A null address leaves the previously shown text in place.
		if (address != null) {
			nameView.setText(address.getName());
			phoneView.setText(address.getPhone());
			addressView.setText(address.getRegion() + address.getDetail());	
		}
	}
	
	/**
	 * Stores remaining for submitOrder to check; a negative value means the balance is too low.
	 * E.g. price 20, quantity 3, balance 50 gives remaining -10. Without an account nothing
	 * changes and remaining keeps its old value.
	 */
	private void refreshTotals() {
		Account account = AccountStore.getAccount(this);
		if (account != null) {
			int total = item.getCredit() * quantity;
			costView.setText(Integer.toString(total));
			if (mode == 0) {
				remaining = account.getIntegral() - total;
				balanceView.setText(Integer.toString(account.getIntegral()));
				remainingView.setText(Integer.toString(remaining));
			} else {
				remaining = account.getCards() - total;
				balanceView.setText(Integer.toString(account.getCards()));
				remainingView.setText(Integer.toString(remaining));
			}
		}
	}
	
	// ------------------------------------------------------------------------------------
	// activitiy life cycle
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		// get store item from bundle
		// then setup up confirmation UI
		//
		this.item = (StoreItem) this.getIntent().getSerializableExtra("cn.evlalia.android.intent.extra_store_item");
		// finish() does not end onCreate, so each early exit must return before any view is looked
		// up or filled.
		if (this.item == null) {
			logger.debug("item is empty");
			this.finish();
			return;
		}
		
		// a valid address is required
		Account account = AccountStore.getAccount(this);
		// Confirmation needs a stored account whose address exists and reports itself valid.
		// Otherwise the screen closes at once.
		if (account == null || account.getAddress() == null || ! account.getAddress().isValid()) {
			logger.debug("address is not valid");
			this.finish();
			return;
		}
		Address address = account.getAddress();
		
		// The item's page index selects the mode. Every later branch tests only mode == 0, so any
		// nonzero index behaves as a lottery.
		this.mode = item.getPageIndex();
		if (mode == 0) {
			this.getSupportActionBar().setTitle("确认兑换信息");
		} else {
			this.getSupportActionBar().setTitle("确认抽奖信息");
		}
		this.getSupportActionBar().setHomeAsUpEnabled(true);
		
		// setup additional view
		this.setContentView(R.layout.activity_store_confirm);
		
		nameView = (TextView) this.findViewById(R.id.text_name);
		phoneView = (TextView) this.findViewById(R.id.text_telno);
		addressView = (TextView) this.findViewById(R.id.text_address);
		
		this.addressArea = this.findViewById(R.id.submit_area);
		this.itemNameView = (TextView) this.findViewById(R.id.item_name);
		this.balanceView =  (TextView) this.findViewById(R.id.ticket_has);
		this.costView = (TextView) this.findViewById(R.id.ticket_need);
		this.remainingView = (TextView) this.findViewById(R.id.ticket_remain);
		this.confirmButton =(Button) this.findViewById(R.id.button_exchange);
		
		this.quantityView = (TextView) this.findViewById(R.id.text_count);
		this.minusButton = this.findViewById(R.id.button_reduce_ticket);
		this.plusButton= this.findViewById(R.id.button_add_ticket);
		this.limitView= (TextView) this.findViewById(R.id.text_limit);
		this.drawRow = this.findViewById(R.id.draw_row);
		
		this.ownedLabel = (TextView) this.findViewById(R.id.label_has);
		this.remainingLabel = (TextView) this.findViewById(R.id.label_remain);
		this.costLabel = (TextView) this.findViewById(R.id.label_need);
		
		// event and text to this UI
		addressArea.setOnClickListener(new OnAddressClickListener(this));
		itemNameView.setText(item.getName());
		confirmButton.setOnClickListener(new OnConfirmClickListener(this));
		plusButton.setOnClickListener(this);
		minusButton.setOnClickListener(this);
		quantityView.setText(Integer.toString(quantity));
		
		if (mode == 0) {
			confirmButton.setText("确认兑换");
			
			ownedLabel.setText("我的礼券");
			remainingLabel.setText("剩余礼券");
			costLabel.setText("本次兑换消耗礼券");
			
			// The monthly limit text shows only for exchange items with a positive limit.
			if (item.getCeiling() > 0) {
				limitView.setText(getString(R.string.store_item_limit_format, item.getCeiling(), item.getExchanged()));
				limitView.setVisibility(View.VISIBLE);
			} else {
				limitView.setVisibility(View.GONE);			
			}
			
		} else {
			confirmButton.setText("确认抽奖");
			
			ownedLabel.setText("我的抽奖卡");
			remainingLabel.setText("剩余抽奖卡");
			costLabel.setText("本次抽奖消耗抽奖卡");
			
			// Lottery items hide both the monthly limit text and the draw row.
			limitView.setVisibility(View.GONE);	
			drawRow.setVisibility(View.GONE);
		}
		
		// Totals are computed here from the stored account, and again whenever the bus reports an
		// account or points change.
		this.refreshTotals();
		this.showAddress(address);
	}
	
	final void submitOrder() {
		// A quantity below 1 can occur when the monthly cap has set it to 0.
		if (this.quantity < 1) {
			ToastUtils.showToast(this, "请选择商品的数量");
			
		} else if (this.remaining < 0) {
			if (this.mode == 0) {
				ToastUtils.showToast(this, "您没有足够的礼券");
			} else {
				ToastUtils.showToast(this, "您没有足够的抽奖卡");
			}
			
		} else {
			Request request;
			if (this.mode == 0) {
				request = new ExchangeRequest(this.item.getId(), this.quantity);
			} else {
				request = new LotteryRequest(this.item.getId(), this.quantity);
			}
			
			// Both requests run under the api_store_action tag, so their outcome comes back
			// through the three handlers subscribed to that tag.
			ApiRequest.createApiService(this)
			.tag("api_store_action")
			.add(request)
			.add(new UserInfoRequest(this))
			.execute();
		}
	}
	
	// ------------------------------------------------------------------------------------
	// bus event handling
	
	@Subscribe("account_refreshed")
	public void onAccountRefreshed(Account newAccount) {
		// A refreshed account may carry a new address as well as a new balance, so both are
		// redrawn.
		showAddress(newAccount.getAddress());
		refreshTotals();
	}
	
	@Subscribe("address_changed")
	public void onAddressChanged(Address address) {
		showAddress(address);
	}
	
	@Subscribe("points_changed")
	public void onPointsChanged(Integer points) {
		// The posted points value is not used. refreshTotals reads the balance again from
		// AccountStore.
		refreshTotals();
	}
	
	// ------------------------------------------------------------------------------------
	// store action events
	
	@Subscribe("api_store_action")
	public void onStoreActionEvent(ApiEvent e) {
		// General API events are passed to the inherited onCommonApiEvent.
		this.onCommonApiEvent(e);
	}
	
	@Subscribe("api_store_action")
	public void onStoreActionFailed(ApiError error) {
		// Code -1 means the balance was too low. Code -2 means this month's exchange limit was
		// reached, or the lottery was already entered. Any other code goes to ApiErrors with the
		// action word for the current mode.
		switch(error.getCode()) {
		case -1:
			if (this.mode == 0) {
				ToastUtils.showToast(this, "兑换失败，礼券不足");
			} else {
				ToastUtils.showToast(this, "抽奖卡不足");
			}
			break;
			
		case -2:
			if (this.mode == 0) {
				ToastUtils.showToast(this, "此物品本月兑换已达最大限额");
			} else {
				ToastUtils.showToast(this, "您已参与本次抽奖");
			}
			break;
			
		default:
			ApiErrors.showRequestError(this, error, this.mode == 0 ? "兑换" : "抽奖");
			break;
		}
	}
	
	@Subscribe("api_store_action")
	public void onStoreActionSuccess(Account acc) {
		// update account first
		AccountStore.saveAccount(this, acc);
		Bus.getDef().post(acc, "account_refreshed");
		
		// then update redeemed quantity if mode is exchange
		if (mode == 0) {
			// Only exchanges count toward the monthly limit, so only they add to the redeemed amount.
			item.setExchanged(item.getExchanged() + quantity);
			Bus.getDef().post(item, "store_redeemed");
		}
		
		// Dialog 12 reports success. Its yes button closes this screen.
		this.showDialogFragment(12);
	}
	
	@Override
	protected DialogFragment onCreateDialogFragment(int dialogId) {
		DialogFragment df;
		switch(dialogId) {
		// The message for dialog 12 depends on the mode, matching the exchange or lottery request
		// that just succeeded.
		case 12:
			String msg;
			if (this.mode == 0) {
				msg = "兑换成功，礼品快递信息将以短信形式发送给您，请留意";
			} else {
				msg = "成功参与抽奖，提交成功，请等待抽奖结果…";
			}
			
			df = MessageDialog.newInstance(msg, dialogId);
			break;
			
		default:
			// Dialog ids not handled here are created by the base class.
			df = super.onCreateDialogFragment(dialogId);
			break;
		}
		
		return df;
	}
	
	@Override
	public boolean onDialogBtnYesClicked(int dialogId, Object... customData) {
		boolean ok = true;
		switch(dialogId) {
		case 12:
			// finish this activity
			this.finish();
			break;
			
		default:
			// Yes clicks on other dialogs fall through to the base class, whose result is
			// returned.
			ok = super.onDialogBtnYesClicked(dialogId, customData);
			break;
		}
		return ok;
	}
}
