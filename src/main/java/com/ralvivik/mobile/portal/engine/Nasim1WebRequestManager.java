/*
 * Extends Nasim0WebRequestManager with a captcha step before the web service request. When a
 * connection exists, callWebServiceFromXML collects the SOAP action, method, url, result names,
 * captcha endpoints, the name/value rows of the optional ds data source and the stored license
 * key. It then opens a wait page and requests a captcha. gotResponse routes each reply by the
 * markers it contains: a captcha reply shows the captcha page, and a successful check stores a
 * license key and repeats the request. checkCaptch sends the main request with the captcha key and
 * value.
 */
package com.ralvivik.mobile.portal.engine;

import android.SabaInternetConnectionProvidor;
import android.view.Display;

import com.garrinix.DefaultApp;

import exir.commandRunner.ExirCommandRunner;
import exir.datasourceManager.ExirDataSource;
import exir.datasourceManager.ExirDataSourceRow;
import exir.variableManager.ExirLocalVariableProvidor;
import exir.webserviceManager.ExirWebServiceWaitPage;

import java.util.Vector;

import sama.framework.app.Application;

public class Nasim1WebRequestManager  extends Nasim0WebRequestManager {
    /**
     * Being static, this is shared by every instance: a page recorded by one manager is finished
     * by whichever manager handles the next reply.
     */
    private static CaptchaPage lastCaptchaPage;

    public Nasim1WebRequestManager(ExirCommandRunner commandRunner) {
        super(commandRunner);
    }
    private String captchaUrl;
    private String captchaSoap;
    private String getCaptchaMethod;
    private String checkCaptchaMethod;

    public void callWebServiceFromXML(ExirLocalVariableProvidor lv) {

        if (SabaInternetConnectionProvidor.checkInternetConnection()) {

            lastPage = Application.appViewer.getActivePortlet();
            // parameters is a flat list of alternating names and values; for example, a ds row
            // with name "id" and value "5" adds "id" and then "5".
            parameters = new Vector();

            soapAction = lv.getVariable("SOAPAction").getStringValue();
            methodName = lv.getVariable("methodName").getStringValue();
            url = lv.getVariable("url").getStringValue();
            resultSignalName = lv.getVariable("resultSignalName").getStringValue();
            // Unlike the other settings, this keeps the variable's name rather than its value.
            resultVariableName = lv.getVariable("resultVariable").getVariableName();

            captchaUrl = lv.getVariable("captchaUrl").getStringValue();
            captchaSoap = lv.getVariable("captchaSoap").getStringValue();
            getCaptchaMethod = lv.getVariable("getCaptchaMethod").getStringValue();
            checkCaptchaMethod = lv.getVariable("checkCaptchaMethod").getStringValue();

            // The ds variable is optional; without it, only the license key pair is sent.
            if (lv.getVariable("ds") != null){
                ExirDataSource ds = lv.getVariable("ds").getDataSourceValue();
                Vector rows = ds.getAllRows();
                for (int i = 0; i < rows.size(); i++) {
                    ExirDataSourceRow r1 = ds.getRowByIndex(i);
                    parameters.addElement(r1.getFieldValue("name"));
                    parameters.addElement(r1.getFieldValue("value"));
                }
            }

            //added for licenseKey
            MobileSettings se = MobileSettings.getInstance();
            // The license key pair is appended last, after any ds rows.
            parameters.addElement(new String("licenceKey"));
            parameters.addElement(new String(se.licenseKey));
            try {
                // Any previous wait page is finished before a new one is created, and exceptions
                // from either step are ignored.
                if (waitPage != null) waitPage.finish();
                waitPage = new ExirWebServiceWaitPage(this);
            } catch (Exception e) {
            }

            // The first call goes to the captcha service rather than to url; the main request is
            // built later, in checkCaptch.
            getCaptcha(null);
        }

    }

    public void gotResponse(StringBuffer wsResult){
        if(!isCanceled) {
            // wait until the wait page has been attached
            while (waitPage == null) {
                try {
                    Thread.sleep(100);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }
            // A null result, the literal "invalid" and an empty result each show an error and
            // close the wait page, without preparing the result variable.
            if (wsResult == null) {
                waitPage.showError();
                waitPage.finish();
            } else if (wsResult.toString().compareTo("invalid") == 0) {
                waitPage.showError("\u0639\u062f\u0645 \u062f\u0633\u062a\u0631\u0633\u064a \u0628\u0647 \u0633\u0631\u0648\u064a\u0633");
                waitPage.finish();
            } else if (wsResult.toString().length() == 0) {
                waitPage.showError("\u0628\u0631\u0648\u0632 \u062e\u0637\u0627\u064a \u062f\u0627\u062e\u0644\u064a \u0633\u0631\u0648\u0631");
                waitPage.finish();
            } else {
                // For any other reply, the wait page is closed and prepareResultVariable runs
                // before any marker is checked.
                waitPage.finish();
                prepareResultVariable(wsResult);
                // Markers are tested in this order and the first one found decides. This first
                // test matches one fixed error message and requests a new captcha.
                if (wsResult.toString().indexOf("<ErrorMessage>\u0646\u06cc\u0627\u0632 \u0628\u0647 \u0627\u0631\u0633\u0627\u0644 \u062a\u0648\u06a9\u0646 \u0645\u06cc \u0628\u0627\u0634\u062f.") > -1) {
                    getCaptcha(null);
                } else if (wsResult.toString().indexOf("<ErrorMessage />") > -1) {
                    sendSignal();
                } else if (wsResult.toString().indexOf("<ErrorMessage>") > -1) {
                    showError(wsResult);
                } else if (wsResult.toString().indexOf("<GetCaptchaResult>") > -1) {
                    // A captcha reply shows the captcha page and then finishes the page that
                    // requested it, if any.
                    showCaptchaPage(wsResult);
                    if (lastCaptchaPage != null) {
                        lastCaptchaPage.finish();
                        lastCaptchaPage = null;
                    }

                } else if (wsResult.toString().indexOf("<ns1:CheckCaptchaResponseResponse") > -1) {
                    // Inside a captcha check reply, a CheckCaptchaResult element stores the
                    // license key and repeats the request; without it, the captcha-code error is
                    // shown.
                    if (wsResult.toString().indexOf("<CheckCaptchaResult>") > -1) {
                        setLicenseKey(wsResult);
                        requestwithLicense();
                        if (lastCaptchaPage != null) {
                            lastCaptchaPage.finish();
                            lastCaptchaPage = null;
                        }

                    } else {
                        showErrorWithCaptchaCode();
                    }
                } else {
                    sendSignal();
                }
                // After any branch the recorded captcha page is finished, so a page kept for the
                // captcha-code error is closed here too.
                if (lastCaptchaPage != null) {
                    lastCaptchaPage.finish();
                    lastCaptchaPage = null;
                }
            }
        }
    }


    /**
     * Asks the captcha service for an image sized to the screen: width is the display width and
     * height is half of it, so 1080 gives 540. cp is null on the first request and is recorded so
     * it can be closed once the reply arrives.
     */
    public void getCaptcha(CaptchaPage cp) {
        lastCaptchaPage = cp;
        Vector p = new Vector();
        Display display = DefaultApp.getInstance().getWindowManager().getDefaultDisplay();
        String w = String.valueOf(display.getWidth());
        String h = String.valueOf(display.getWidth() / 2);
        p.addElement(new String("width"));
        p.addElement(new String(w));
        p.addElement(new String("height"));
        p.addElement(new String(h));
        callWebService(captchaSoap, getCaptchaMethod, captchaUrl, p, true);
    }


    /**
     * Appends the CaptchaKey and CaptchaVal pairs to the parameters list gathered by
     * callWebServiceFromXML, then sends the main request to url. captchaKey comes from inherited
     * state.
     */
    public void checkCaptch(CaptchaPage cp, String captchaVal) {
        lastCaptchaPage = cp;
        parameters.addElement(new String("CaptchaKey"));
        parameters.addElement(new String(captchaKey));
        parameters.addElement(new String("CaptchaVal"));
        parameters.addElement(new String(captchaVal));
        String requestParams = prepareWebServiceInputXML(parameters, methodName);
        doCall(url, null, requestParams, 2, soapAction, false);

    }

    @Override
    public void androidSetWaitPage(ExirWebServiceWaitPage androidGetWaitPage) {

        // Setting waitPage here ends the 100 ms polling loop in gotResponse.
        waitPage=androidGetWaitPage;
    }

}
