/*
 * Runs a captcha-backed web login and writes the outcome into script variables owned by a command
 * runner passed in the intent. getForm opens a wait page and prepares a captcha request; its
 * receiver keeps the image and session cookies, then asks for a pass token. Enter hashes the
 * password with that token and sends the login, whose receiver stores cookies, raw reply, username
 * and password hash in the named variables and fires the configured signal. Without cookies, Enter
 * instead checks the typed credentials against those stored variables. The wait page, cookies,
 * token and lockClick link these steps across callback threads.
 */
package com.ralvivik.mobile.portal.engine;

import android.SamaIntent;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.text.Editable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.garrinix.DefaultApp;
import com.ralvivik.mobile.portal.R;

import exir.commandRunner.ExirCommandRunner;
import exir.pageManager.ExirPageHolder;
import exir.utils.ExirDebugger;
import exir.variableManager.ExirLocalVariableProvidor;
import exir.variableManager.ExirVariableValue;
import exir.webserviceManager.ExirRequestSender;
import exir.webserviceManager.ExirWebServiceWaitPage;
import exir.xml.XmlNode;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.Random;

import sama.framework.app.Portlet;
import sama.framework.graphics.ImageUtils;
import sama.framework.utils.SamaUtils;

import utils.android.SabaObjectRepository;

public class AutomationLoginPage extends Portlet implements ExirWebServiceWaitPage.ExirWaitSupport {
	private EditText edit_Username;
	private EditText edit_Password;
	private EditText edit_captcha;
	private Button button_Enter;
	private ImageView imgCaptcha;
	private RelativeLayout lay_loginform;
	private RelativeLayout lay_login;
	private LinearLayout lay_username;
	private LinearLayout lay_password;
	private TextView text_username;
	private TextView text_password;
	private TextView text_captcha;
	private TextView text_captchaW;
	/**
	 * Set by cancel() and cleared by showWaitPage; while set, waitForWeb makes the image and token
	 * receivers drop their response.
	 */
	protected boolean isCanceled;
	private ImageButton btnReload;
	private LinearLayout layout_captcha;
	/**
	 * Token parsed from the getPassToken reply; null until that reply arrives, empty if it held no
	 * response element.
	 */
	protected String token;

	private String automationUrl;
	private String resultStringVariable;
	private String resultCookieVariable;
	private ExirCommandRunner commandRunner;
	private String resultUsernameVariable;
	private String resultPasswordVariable;
	/**
	 * Null until the wait page calls androidSetWaitPage; waitForWeb polls for it and each receiver
	 * finishes it when its step ends.
	 */
	protected ExirWebServiceWaitPage waitPage;
	/**
	 * Blocks a second login while one is pending; it is cleared when the login fails, not after
	 * success.
	 */
	protected boolean lockClick = false;
	/**
	 * Session cookies from the captcha reply, sent with the token and login requests; null or
	 * empty switches Enter to the local check in forceLogin.
	 */
	protected StringBuffer cookies;
	private ExirLocalVariableProvidor providerParams;
	/**
	 * Single hash of the typed password; this is the value saved to the password variable on
	 * success.
	 */
	protected String md5Automation;
	protected String pass;
	private String doSignal;
	/**
	 * Built by getForm or the Enter handler and started only in startService.
	 */
	private ExirRequestSender sender;
	protected Editable userName;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		initCreate(savedInstanceState);

		this.setContentView(R.layout.login_form_page);
		SamaIntent sIntent = getSamaIntent();

		// Names of the result variables, the login endpoint and the signal to fire; getStringExtra
		// gives null for any missing extra.
		this.resultStringVariable = sIntent.intent.getStringExtra("resultStringVariable");
		this.resultCookieVariable = sIntent.intent.getStringExtra("resultCookieVariable");
		this.resultUsernameVariable = sIntent.intent.getStringExtra("resultUsernameVariable");
		this.resultPasswordVariable = sIntent.intent.getStringExtra("resultPasswordVariable");
		this.automationUrl = sIntent.intent.getStringExtra("automationUrl");
		this.doSignal = sIntent.intent.getStringExtra("doSignal");

		this.commandRunner = (ExirCommandRunner) sIntent.getObjectExtra("commandRunner");
		// Without a command runner there is nowhere to store results, so exitApplicationOnInit
		// runs and no views are wired.
		if (commandRunner == null) {
			exitApplicationOnInit(savedInstanceState);
		} else {
			lockClick = false;
			this.providerParams = (ExirLocalVariableProvidor) sIntent.getObjectExtra("params");
			text_username = (TextView) this.findViewById(R.id.text_username);
			text_password = (TextView) this.findViewById(R.id.text_password);
			text_captcha = (TextView) this.findViewById(R.id.text_captcha);
			text_captchaW = (TextView) this.findViewById(R.id.text_captchaW);
			edit_Username = (EditText) this.findViewById(R.id.edit_username);
			edit_Password = (EditText) this.findViewById(R.id.edit_password);
			edit_captcha = (EditText) this.findViewById(R.id.edit_captcha);
			button_Enter = (Button) this.findViewById(R.id.button_enter);
			imgCaptcha = (ImageView) findViewById(R.id.imgCaptcha);
			lay_loginform = (RelativeLayout) findViewById(R.id.layout_loginfrom);
			lay_login = (RelativeLayout) findViewById(R.id.layout_login);
			lay_username = (LinearLayout) findViewById(R.id.layout_username);
			lay_password = (LinearLayout) findViewById(R.id.layout_password);
			layout_captcha = (LinearLayout) findViewById(R.id.layout_captcha);
			btnReload = (ImageButton) findViewById(R.id.btnReload);

			createLoginForm();
			getForm();
		}
	}

	private void getForm() {
		showWaitPage();
		// Example: nextInt returns 4821, so the query begins rand=0.4821; each call sends a
		// different query string for the same 173x50 captcha.
		String params = "rand=0." + new Random().nextInt(10000000) + "&module=Captcha&action=show&width=173&height=50";
		// the request is started later from startService()
		sender = new ExirRequestSender(automationUrl, params, getImageReceiver(), 1, "", true, "");
	}

	private void showWaitPage() {
		// Clearing the flag first keeps a cancel from an earlier wait page from dropping this
		// round's responses.
		isCanceled = false;
		try {
			// Any previous wait page is closed before the new one is pushed; it receives this
			// object and the current portlet as repository keys.
			if (waitPage != null)
				this.waitPage.finish();
			Intent intent = new Intent(DefaultApp.myContext, ExirWebServiceWaitPage.class);
			intent.putExtra("requestManager", SabaObjectRepository.getInstance().addObject(this));
			intent.putExtra("lastPage", SabaObjectRepository.getInstance().addObject(appViewer.getActivePortlet()));
			appViewer.setActivePortlet(intent);
		} catch (Exception ex) {
		}
	}

	private ExirRequestSender.ResponseReceiver getImageReceiver() {
		return new ExirRequestSender.ResponseReceiver() {

			@Override
			public void gotResponse(Object sender, StringBuffer result, StringBuffer cookies) {
				// waitForWeb returns true when the response was already handled, so the code below
				// runs only with a non-empty reply.
				if (!waitForWeb(result)) {
					final ExirRequestSender sndr = (ExirRequestSender) sender;
					// The cookies tie the later token and login requests to this captcha session,
					// so both body and cookies are required.
					if ((result != null) && (cookies != null)) {
						if (sndr.getResponseImage() == null) {
							waitPage.finish();
							showMessageForce("تصویر کپچا موجود نیست");
						} else {
							// Receivers run off the UI thread, so the bitmap is applied through
							// runOnUiThread.
							runOnUiThread(new Runnable() {
								public void run() {
									imgCaptcha.setBackgroundDrawable(new BitmapDrawable(sndr.getResponseImage().getBitmap()));
								}
							});

							AutomationLoginPage.this.cookies = cookies;

							// The token request starts here directly with the same cookie string;
							// the wait page stays open until the token receiver finishes it.
							String params = "action=getPassToken&module=Login&outputType=xml";
							ExirRequestSender reqSender = new ExirRequestSender(automationUrl, params, getTokenReceiver(),
									1, "", false,
									AutomationLoginPage.this.cookies.toString());

							reqSender.start();
						}
					} else {
						waitPage.finish();
						showMessageForce("بروز خطا در اتصال به شبکه");
					}
				}
			}
		};
	}

	/**
	 * Returns true when the caller should stop: on cancel at once, without touching the page;
	 * otherwise it sleeps in 100 ms steps until a wait page is set, then shows an error and closes
	 * the page for a null body, the exact text "invalid" or an empty body. Any other body gives
	 * false.
	 */
	private boolean waitForWeb(StringBuffer result) {
		boolean retVal;
		if (isCanceled)
			retVal = true;
		else {
			while (waitPage == null)
				try {
					Thread.sleep(100);
				} catch (InterruptedException e) {
					e.printStackTrace();
				}

			if (result == null) {
				waitPage.showError();
				waitPage.finish();
				retVal = true;
			} else if (result.toString().compareTo("invalid") == 0) {
				waitPage.showError("عدم دسترسي به سرويس");
				waitPage.finish();
				retVal = true;
			} else if (result.toString().length() == 0) {
				waitPage.showError("بروز خطاي داخلي سرور");
				waitPage.finish();
				retVal = true;
			} else
				retVal = false;
		}

		return retVal;
	}

	private ExirRequestSender.ResponseReceiver getTokenReceiver() {
		return new ExirRequestSender.ResponseReceiver() {
			@Override
			public void gotResponse(Object sender, StringBuffer result, StringBuffer cookies) {
				if (!waitForWeb(result)) {
					if ((result != null) && (result.length() > 0)) {
						String lastResponse = result.toString();
						// Example: a reply of <xml><response>ab12</response></xml> sets token to
						// ab12.
						String token = getResponse(lastResponse);
						AutomationLoginPage.this.token = token;
						waitPage.finish();
					} else {
						waitPage.finish();
						showMessageForce("بروز خطا در اتصال به شبکه");
					}
				}
			}
		};

	}

	/**
	 * Takes the text between the first <response> and the next </response>, or "" if either tag is
	 * missing. Example: "a<response>x</response>" gives start 1 + 10 = 11, end 12, result "x".
	 */
	private String getResponse(String lastResponse) {
		int start = lastResponse.indexOf("<response>");
		if (start < 0)
			return "";
		start += "<response>".length();
		int end = lastResponse.indexOf("</response>", start);
		if (end < 0)
			return "";
		String response = lastResponse.substring(start, end);
		return response;
	}

	private void createLoginForm() {
		lay_loginform.setBackgroundDrawable(
				new BitmapDrawable(ImageUtils.getBitmapFromAsset("background_Login.jpg", ImageUtils._AssetManager)));
		btnReload.setBackgroundDrawable(
				new BitmapDrawable(ImageUtils.getBitmapFromAsset("reload.png", ImageUtils._AssetManager)));
		// The reload button is made square, its side equal to the captcha image's layout height.
		ViewGroup.LayoutParams paramsRl = btnReload.getLayoutParams();
		paramsRl.height = imgCaptcha.getLayoutParams().height;
		paramsRl.width = paramsRl.height;
		btnReload.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Reload reruns the whole captcha and token round, replacing cookies and token
				// when it succeeds.
				getForm();
			}
		});
		// Sizes are screen percentages: top padding 43% and bottom 2% of height, login box 55% of
		// height, labels 25% of width, input rows 8% of height, captcha image 45% of width.
		lay_loginform.setPadding(0, SamaUtils.getHeightPercent(this, 43), 0, SamaUtils.getHeightPercent(this, 2));
		lay_login.setBackgroundDrawable(
				new BitmapDrawable(ImageUtils.getBitmapFromAsset("login-box.png", ImageUtils._AssetManager)));
		ViewGroup.LayoutParams params = lay_login.getLayoutParams();
		params.height = SamaUtils.getHeightPercent(this, 55);
		ViewGroup.LayoutParams paramstxt = text_username.getLayoutParams();
		paramstxt.width = SamaUtils.getWidthPercent(this, 25);

		ViewGroup.LayoutParams paramstxt2 = text_password.getLayoutParams();
		paramstxt2.width = paramstxt.width;

		paramstxt2 = text_captchaW.getLayoutParams();
		paramstxt2.width = paramstxt.width;

		ViewGroup.LayoutParams paramsU = lay_username.getLayoutParams();
		paramsU.height = SamaUtils.getHeightPercent(this, 8);

		ViewGroup.LayoutParams paramsP = lay_password.getLayoutParams();
		paramsP.height = paramsU.height;

		ViewGroup.LayoutParams paramsCaptcha = layout_captcha.getLayoutParams();
		paramsCaptcha.height = paramsU.height;

		ViewGroup.LayoutParams paramsCI = imgCaptcha.getLayoutParams();
		paramsCI.width = SamaUtils.getWidthPercent(this, 45);

		button_Enter.setBackgroundDrawable(
				new BitmapDrawable(ImageUtils.getBitmapFromAsset("btn.png", ImageUtils._AssetManager)));
		button_Enter.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// No cookies means the captcha step never succeeded, so credentials are checked
				// against values saved by an earlier successful login instead of the server.
				if ((cookies == null) || (cookies.length() <= 0)) {
					if (forceLogin()) {
						if (waitPage != null)
							waitPage.finish();
						playSignal();
					} else
						showMessageForce("فرم دریافتی نا معتبر است دوباره سعی کنید");
				} else {
					// The password is hashed once for storage and again with the token, e.g. token
					// t1 gives pass = toMD5Automation(md5Automation + "t1").
					md5Automation = SamaUtils.toMD5Automation(edit_Password.getText().toString());
					pass = SamaUtils.toMD5Automation(md5Automation + token);

					String captcha = edit_captcha.getText().toString();
					if (captcha.length() <= 0)
						showMessageForce(
								" کد امنیتی نامعتبر است، نتیجه عبارت محاسباتی را وارد نمایید.");
					else {
						userName = edit_Username.getText();
						if (userName.length() <= 0)
							showMessageForce("لطفا نام كاربر و كلمه رمز مناسب را وارد نماييد.");
						else {

							if (lockClick)
								showMessageForce("لطفا منتظر باشید");
							else {
								// Set before the request goes out, so further taps while waiting
								// only show a message.
								lockClick = true;

								showWaitPage();

								// Each value is URL-encoded; String.valueOf turns a null token
								// into the text "null".
								String params = "action=login&module=Login&pass=" + encodeParam(pass) + "&captcha="
										+ encodeParam(captcha) + "&token=" + encodeParam(String.valueOf(token))
										+ "&username=" + encodeParam(userName.toString()) + "&outputType=xml";

								// the request is started later from startService()
								sender = new ExirRequestSender(automationUrl, params,
										getLoginReceiver(), 1, "", false,
										AutomationLoginPage.this.cookies.toString());
							}
						}
					}
				}
			}
		});
	}

	/**
	 * Form-encodes in UTF-8, e.g. "a b&c" becomes "a+b%26c"; on UnsupportedEncodingException the
	 * raw value is returned.
	 */
	private static String encodeParam(String value) {
		try {
			return URLEncoder.encode(value, "UTF-8");
		} catch (UnsupportedEncodingException e) {
			return value;
		}
	}

	/**
	 * True only when both stored variables exist and are non-empty, the single hash of the typed
	 * password equals the stored password and the typed username equals the stored one. After a
	 * successful online login the stored password is md5Automation, so no token is involved here.
	 */
	protected boolean forceLogin() {
		boolean retVal = false;

		ExirVariableValue var = commandRunner.getLocalVariableProvidor().getVariable(this.resultPasswordVariable);
		if (var != null) {
			String password = var.getStringValue();
			if (password == null) {
				password = "";
			}

			var = commandRunner.getLocalVariableProvidor().getVariable(this.resultUsernameVariable);

			String userName;
			if (var != null) {
				userName = var.getStringValue();
				if (userName == null) {
					userName = "";
				}

				if (((userName != null) && (password != null)) && ((userName.length() > 0) && (password.length() > 0))) {
					String passTxt = SamaUtils.toMD5Automation(edit_Password.getText().toString());
					String userNameTxt = edit_Username.getText().toString();

					retVal = ((passTxt.compareTo(password) == 0) && (userNameTxt.compareTo(userName) == 0));
				}
			}
		}
		return retVal;
	}

	private ExirRequestSender.ResponseReceiver getLoginReceiver() {
		return new ExirRequestSender.ResponseReceiver() {
			@Override
			public void gotResponse(Object sender, StringBuffer result, StringBuffer cookies) {
				// This receiver does not go through waitForWeb, so a null reply is handled here
				// and isCanceled is not checked.
				if (result == null) {
					button_Enter.setEnabled(true);
					lockClick = false;
					waitPage.finish();
					showMessageForce("بروز خطا در اتصال به شبکه");
				} else {
					// Success means the response text is exactly <success>1</success>; any other
					// text is shown as the error.
					String res = getResponse(result.toString());
					if (res.compareTo("<success>1</success>") == 0) {
						// Here cookies is the login reply's cookie buffer, shadowing the field; it
						// is stored with the full reply, the typed username and the single
						// password hash. A missing variable is only logged and the rest are still
						// written.
						ExirVariableValue var = commandRunner.getLocalVariableProvidor()
								.getVariable(AutomationLoginPage.this.resultCookieVariable);
						if (var == null) {
							ExirDebugger.println("variable not available : " + resultCookieVariable);
						} else {
							var.setStringValue(cookies.toString());
						}

						var = commandRunner.getLocalVariableProvidor()
								.getVariable(AutomationLoginPage.this.resultStringVariable);
						if (var == null) {
							ExirDebugger.println("variable not available : " + resultStringVariable);
						} else {
							var.setStringValue(result.toString());
						}

						var = commandRunner.getLocalVariableProvidor()
								.getVariable(AutomationLoginPage.this.resultUsernameVariable);
						if (var == null) {
							ExirDebugger.println("variable not available : " + resultUsernameVariable);
						} else {
							var.setStringValue(AutomationLoginPage.this.userName.toString());
						}

						var = commandRunner.getLocalVariableProvidor()
								.getVariable(AutomationLoginPage.this.resultPasswordVariable);
						if (var == null) {
							ExirDebugger.println("variable not available : " + resultPasswordVariable);
						} else {
							var.setStringValue(AutomationLoginPage.this.md5Automation);
						}
						waitPage.finish();

						playSignal();
					} else {
						// On failure the lock is released and getForm fetches a fresh captcha and
						// token; e.g. <error>bad</error> shows bad.
						lockClick = false;
						waitPage.finish();
						getForm();
						showMessageForce(res.replace("<error>", "").replace("</error>", ""));
					}
				}
			}
		};
	}

	/**
	 * Fires the configured signal, then registers this page as visited through a holder whose page
	 * hooks do nothing and which reports itself invalid.
	 */
	private void playSignal() {
		commandRunner.getAction().doSignal(this.doSignal);
		commandRunner._Module.getPageProvider()
				.androidSetPageVisited(new ExirPageHolder(commandRunner._Module, this) {
					@Override
					protected void createPageObject() {
					}

					@Override
					protected void androidCreatePageObject() {
					}

					@Override
					protected void setPageCustomAttributes(XmlNode xmlPage) {
					}

					@Override
					public boolean isValidPage() {
						return false;
					}
				});
	}

	@Override
	public void cancel() {
		// Only sets the flag: a running request still completes, but the image and token receivers
		// then ignore its reply.
		isCanceled = true;
	}

	@Override
	public void androidSetWaitPage(ExirWebServiceWaitPage exirWebServiceWaitPage) {
		// Supplying the page ends the polling loop in waitForWeb.
		waitPage = exirWebServiceWaitPage;
	}

	@Override
	public void startService() {
		// Requires sender to be set; it starts whichever request getForm or the Enter handler
		// built last.
		sender.start();
	}

}
