/*
 * Connects a Cocos2d-x game to HMS game services, account sign-in, app update checks and in-app
 * purchases, all through one shared instance. The host must call setRootActivity and setCallBack
 * first, then huaweiinit, which starts game-client init, the update check, the pay client and the
 * pay-environment check. huaweisignIn signs in silently or through a sign-in screen. The host
 * forwards activity results to setResult. Sign-in leads to getCurrentPlayer, which stores the
 * player, reports game begin and starts a heartbeat that re-queries player extra info. Purchases
 * go startBuy → buyWithPrice → pay screen → setResult or queryPurchases → deliverProduct, and
 * results reach the script side through sendToCocos.
 */
package com.ralroNex.shenlan.common;

import android.app.Activity;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;

import com.huawei.hmf.tasks.OnFailureListener;
import com.huawei.hmf.tasks.OnSuccessListener;
import com.huawei.hmf.tasks.Task;
import com.huawei.hms.common.ApiException;
import com.huawei.hms.iap.Iap;
import com.huawei.hms.iap.IapClient;
import com.huawei.hms.iap.entity.InAppPurchaseData;
import com.huawei.hms.iap.entity.OrderStatusCode;
import com.huawei.hms.iap.entity.OwnedPurchasesResult;
import com.huawei.hms.iap.entity.PurchaseIntentResult;
import com.huawei.hms.iap.entity.PurchaseResultInfo;
import com.huawei.hms.iap.util.IapClientHelper;
import com.huawei.hms.jos.AntiAddictionCallback;
import com.huawei.hms.jos.AppParams;
import com.huawei.hms.jos.JosApps;
import com.huawei.hms.jos.JosAppsClient;
import com.huawei.hms.jos.games.Games;
import com.huawei.hms.jos.games.PlayersClient;
import com.huawei.hms.jos.games.buoy.BuoyClient;
import com.huawei.hms.jos.games.player.GameTrialProcess;
import com.huawei.hms.jos.games.player.Player;
import com.huawei.hms.jos.games.player.PlayerExtraInfo;
import com.huawei.hms.support.account.request.AccountAuthParams;
import com.huawei.hms.support.api.client.Status;
import com.huawei.hms.support.hwid.HuaweiIdAuthManager;
import com.huawei.hms.support.hwid.request.HuaweiIdAuthParams;
import com.huawei.hms.support.hwid.request.HuaweiIdAuthParamsHelper;
import com.huawei.hms.support.hwid.result.AuthHuaweiId;
import com.huawei.hms.support.hwid.result.HuaweiIdAuthResult;
import com.huawei.hms.support.hwid.service.HuaweiIdAuthService;
import com.huawei.updatesdk.service.appmgr.bean.ApkUpgradeInfo;
import com.huawei.updatesdk.service.otaupdate.CheckUpdateCallBack;
import com.ralroNex.shenlan.callback.IsEnvReadyCallback;
import com.ralroNex.shenlan.callback.PurchaseIntentResultCallback;
import com.ralroNex.shenlan.callback.QueryPurchasesCallback;
import com.ralroNex.shenlan.callback.mySdkCallback;

import java.io.Serializable;
import java.security.SecureRandom;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;
import java.util.UUID;

import org.cocos2dx.lib.Cocos2dxActivity;
import org.cocos2dx.lib.Cocos2dxJavascriptJavaBridge;
import org.json.JSONException;
import org.json.JSONObject;

public class myHuaweiSdk {
    private static final String TAG = "test";
    private static myHuaweiSdk instance;
    public myHuaweiSdk() {

    }

    /**
     * Creates the instance on the first call and returns that same object on every later call, so
     * the fields below act as process-wide state.
     */
    static public myHuaweiSdk getInstance() {
        if(instance==null){
            instance = new myHuaweiSdk();
        }
        return instance;
    }
    private mySdkCallback _mySdkCallback;
    /**
     * Milliseconds, so 900000 is 15 minutes. It is used as both the first delay and the period of
     * the heartbeat timer.
     */
    private static final int HEARTBEAT_TIME = 900000;
    /**
     * Set by getCurrentPlayer. While it is null or empty, gameBegin, gameEnd and gamePlayExtra log
     * and return without calling the SDK.
     */
    private String playerId;
    /**
     * Built inside getCurrentPlayer's success listener. The heartbeat's Timer thread only sends it
     * a message, so gamePlayExtra runs on this handler's looper thread rather than on the Timer
     * thread.
     */
    private Handler handler;
    private Timer heartbeatTimer;
    private boolean hasInit = false;
    /**
     * Filled from the "transactionId" of the GAMEBEGIN response. gameEnd refuses to run without
     * it, and gamePlayExtra passes it to getPlayerExtraInfo.
     */
    private String sessionId = null;
    /**
     * The signed-in account from either silent or interactive sign-in. It is passed to every
     * player client built after sign-in.
     */
    private AuthHuaweiId authHuaweiId = null;
    private Activity _rootActivity = null;
    private Cocos2dxActivity _cocosact = null;
    /**
     * Starts true and is then set by queryIsReady's result. startBuy only purchases while it is
     * true.
     */
    private Boolean isCanPay =true;
    /**
     * setResult dispatches on these request codes. A success result for REQ_CODE_BUYWITHPRICE,
     * which buyWithPrice uses, leads to delivery. A success result for the login and continue
     * codes re-runs the recorded purchase.
     */
    public static final int REQ_CODE_BUY = 4002;
    public static final int REQ_CODE_BUYWITHPRICE = 4001;
    public static final int REQ_CODE_BUYWITHPRICE_CONTINUE = 4005;
    /**
     * Created by initPayClient during huaweiinit. queryIsReady, buyWithPrice, queryPurchases and
     * deliverProduct all pass it on, so huaweiinit must run before any of them.
     */
    IapClient mClient;
    private static final int PAY_PROTOCOL_INTENT = 3001;
    private static final int PAY_INTENT = 3002;
    /**
     * The last item built by startBuy. setResult buys it again when the login or continue screen
     * returns success.
     */
    private ProductItem _recordProductItem;
    public static final int REQ_CODE_LOGIN = 2001;
    private String giftString = "";

    /**
     * Request code for the interactive sign-in screen. setResult routes results with this code to
     * handleSignInResult.
     */
    private static final int SIGN_IN_INTENT = 3000;
    /**
     * Taken in huaweiinit. The show and hide methods do nothing while it is still null.
     */
    private BuoyClient _buoyClient = null;

    public void setGiftString(final String st){
        this.giftString = st;
    }

    /**
     * Both activities must be set before huaweiinit: _rootActivity backs almost every SDK call,
     * and _cocosact is what sendToCocos posts to.
     */
    public void setRootActivity(Activity rootAct, Cocos2dxActivity cocos2dxActivity) {
        _rootActivity = rootAct;
        _cocosact = cocos2dxActivity;
    }
    /**
     * Receives onPaySuccess with the purchase's developer payload from deliverProduct. That call
     * has no null guard, so set the callback before any purchase can be delivered.
     */
    public void setCallBack(mySdkCallback cb){
        _mySdkCallback = cb;
    }

    /**
     * Init returns at once. checkUpdate and the pay client below start without waiting for the
     * init result. The buoy client is taken first, so that a success shows the buoy however soon
     * it answers.
     */
    public void huaweiinit() {
        _buoyClient = Games.getBuoyClient(_rootActivity);
        hasInit = true;
        Log.i(TAG, "初始化成功 | init success");
        JosAppsClient appsClient = JosApps.getJosAppsClient(_rootActivity);

        // The game default account parameters, paired with the anti-addiction callback in
        // AppParams for init.
        AccountAuthParams appParams = AccountAuthParams.DEFAULT_AUTH_REQUEST_PARAM_GAME;

        // Anti-addiction: leave the game when the player has to exit
        AppParams param = new AppParams(appParams,new AntiAddictionCallback() {
            @Override
            public void onExit() {
                _rootActivity.finish();
            }
        });


        // Init is asynchronous. On success the buoy is shown. On an ApiException, 7401 finishes
        // the activity, and 907135003 calls huaweiinit again from the start, which repeats the
        // update check and the pay-client setup too.
        appsClient.init(param)
                .addOnSuccessListener(new OnSuccessListener<Void>() {
                    @Override
                    public void onSuccess(Void aVoid){
                        Log.i(TAG,"init success ");
                        showFloatWindowNewWay(_rootActivity);
                    }
                })
                .addOnFailureListener(new OnFailureListener() {

                    @Override
                    public void onFailure(Exception exception) {
                        Log.e(TAG, "init failed, " + exception.getMessage());
                        if (exception instanceof ApiException) {
                            int rtnCode = ((ApiException) exception).getStatusCode();
                            if (rtnCode == 7401) {
                                Log.e(TAG, "has reject the protocol");
                                _rootActivity.finish();
                            }
                            if (rtnCode == 907135003) {
                                huaweiinit();
                            }
                        }
                    }
                });
        hasInit = true;
        Log.i(TAG, "初始化成功 | init success");
        // These run right away without waiting for init. initPayClient must come before
        // queryIsReady, because queryIsReady hands mClient to the environment check.
        checkUpdate();
        initPayClient();
        queryIsReady();
    }


    /**
     * Registers a trial-process listener on the players client. A player who is not real-name
     * verified sees the anti-addiction tips, and a trial timeout does nothing. getCurrentPlayer
     * calls this after every successful player lookup.
     */
    public void GameTrial(){
        PlayersClient playersClient = Games.getPlayersClient(_rootActivity);
        playersClient.setGameTrialProcess(new GameTrialProcess() {
            @Override
            public void onCheckRealNameResult(final boolean isRealName){
                if(isRealName){
                    return;
                }
                MyAntiAddiction.getInstance().showTips(_rootActivity);
            }
            @Override
            public void onTrialTimeout(){

            }
        });
    }

    /**
     * On success, the account is stored and getCurrentPlayer continues the flow. Failures that are
     * not ApiException are only dropped, with no retry and no sign-in screen.
     */
    public void huaweisignIn(){
        HuaweiIdAuthService authService =
                HuaweiIdAuthManager.getService(
                        _rootActivity,
                        getHuaweiIdParams());

        Task<AuthHuaweiId> task = authService.silentSignIn();
        task.addOnSuccessListener(new OnSuccessListener<AuthHuaweiId>() {
            @Override
            public void onSuccess(AuthHuaweiId huaweiAccount) {
                Log.e(TAG, "signIn success");
                Log.e(TAG, "display:" + huaweiAccount.getDisplayName());
                authHuaweiId = huaweiAccount;
                getCurrentPlayer();

            }
        });

        task.addOnFailureListener(new OnFailureListener() {
            @Override
            public void onFailure(Exception e) {
                if (e instanceof ApiException) {
                    ApiException apiException = (ApiException) e;
                    Log.e(TAG, "signIn failed:" + apiException.getStatusCode());
                    Log.e(TAG, "start getSignInIntent");

                    // Silent sign-in failed: show the sign-in screen, or retry on 907135003
                    if(apiException.getStatusCode()!=907135003)
                        signInNewWay();
                    else
                       huaweisignIn();
                }
            }
        });
    }

    /**
     * Builds fresh parameters on each call from the game default, so the silent and interactive
     * sign-in paths ask for the same scopes.
     */
    private HuaweiIdAuthParams getHuaweiIdParams(){
        return new HuaweiIdAuthParamsHelper(HuaweiIdAuthParams.DEFAULT_AUTH_REQUEST_PARAM_GAME).createParams();
    }

    /**
     * The screen's result comes back through the activity's onActivityResult. That must forward it
     * to setResult with SIGN_IN_INTENT so that handleSignInResult runs.
     */
    private void signInNewWay(){
        Intent signInIntent = HuaweiIdAuthManager.getService(_rootActivity, getHuaweiIdParams()).getSignInIntent();
        _rootActivity.startActivityForResult(signInIntent, SIGN_IN_INTENT);
    }

    /**
     * Routes activity results by request code. For example, requestCode 4001 with
     * ORDER_STATE_SUCCESS verifies and delivers the returned purchase. A cancel does nothing. A
     * failure or already-owned result re-reads owned purchases, so an earlier paid but undelivered
     * order can still be delivered.
     */
    public void setResult(int requestCode, int resultCode, Intent data) {
        if(SIGN_IN_INTENT==requestCode){
            handleSignInResult(data);
        }
        else if(requestCode==REQ_CODE_BUY || requestCode==REQ_CODE_BUYWITHPRICE) {

            if (data == null) {
                Log.e(TAG, "data is null");
                return;
            }

            // The return code, the purchase data and its signature all come from this parsed
            // intent. The signature check happens later, in deliverProduct.
            PurchaseResultInfo result=Iap.getIapClient(_rootActivity).parsePurchaseResultInfoFromIntent(data);

            switch (result.getReturnCode()) {
                case OrderStatusCode.ORDER_STATE_CANCEL:
                    break;
                case OrderStatusCode.ORDER_STATE_FAILED:
                case OrderStatusCode.ORDER_PRODUCT_OWNED:
                    // Check for purchases that were not delivered yet
                {
                    queryPurchases();
                }
                break;
                case OrderStatusCode.ORDER_STATE_SUCCESS:
                {
                    String inAppPurchaseDataStr = result.getInAppPurchaseData();
                    String signature = result.getInAppDataSignature();
                    deliverProduct(inAppPurchaseDataStr, signature);
                }
                break;
                default:
                    break;
            }
        }else if(requestCode==REQ_CODE_LOGIN || requestCode==REQ_CODE_BUYWITHPRICE_CONTINUE){
            int returnCode;
            // When data is present, the "returnCode" extra overrides the parsed code. An intent
            // without that extra gives -1, so the purchase is not retried.
            returnCode = IapClientHelper.parseRespCodeFromIntent(data);
            if (data != null) {
                returnCode = data.getIntExtra("returnCode", -1);
            }
            // Back from the login screen
            if (returnCode == OrderStatusCode.ORDER_STATE_SUCCESS) {
                buyWithPrice(_recordProductItem);
            }
        }
    }

    /**
     * Each call sends a fresh random request id. If the response lacks "transactionId", the
     * JSONException path leaves sessionId as it was.
     */
    public void gameBegin(){
        if (TextUtils.isEmpty(playerId)) {
            Log.e(TAG, "GetCurrentPlayer first.");
            return;
        }
        // Report the game start event
        final String requestId = UUID.randomUUID().toString();
        Games.getPlayersClient(_rootActivity, authHuaweiId).submitPlayerEvent(
                playerId, requestId, "GAMEBEGIN")
                .addOnSuccessListener(new OnSuccessListener<String>() {
                    @Override
                    public void onSuccess(String jsonRequest) {
                        if (jsonRequest != null) {
                            try {
                                JSONObject jsonObject = new JSONObject(jsonRequest);
                                sessionId = jsonObject.getString("transactionId");
                            } catch (JSONException e) {
                                Log.e(TAG, "parse jsonArray meet json exception");
                                return;
                            }
                            Log.e(TAG, "submitPlayerEvent traceId: " + jsonRequest);
                        } else {
                            Log.e(TAG, "jsonRequest is null");
                            return;
                        }


                    }
                })
                .addOnFailureListener(new OnFailureListener() {

                    @Override
                    public void onFailure(Exception e) {
                        if (e instanceof ApiException) {
                            Log.e(TAG, "rtnCode:" + ((ApiException) e).getStatusCode());
                        }
                    }
                });
    }

    /**
     * Passes sessionId as the event id, so the end event refers to the transaction returned for
     * the last successful GAMEBEGIN.
     */
    public void gameEnd(){
        if (TextUtils.isEmpty(playerId)) {
            Log.e(TAG, "GetCurrentPlayer first.");
            return ;
        }
        if (TextUtils.isEmpty(sessionId)) {
            Log.e(TAG, "SessionId is empty.");
            return;
        }
        // Report the game end event
        Games.getPlayersClient(_rootActivity, authHuaweiId).submitPlayerEvent(
                playerId, sessionId, "GAMEEND")
                .addOnSuccessListener(new OnSuccessListener<String>() {
                    @Override
                    public void onSuccess(String traceId) {
                        Log.e(TAG, "submitPlayerEvent traceId: " + traceId);
                    }
                })
                .addOnFailureListener(new OnFailureListener() {
                    @Override
                    public void onFailure(Exception e) {
                        if (e instanceof ApiException) {
                            Log.e(TAG, "rtnCode:" + ((ApiException) e).getStatusCode());
                        }
                    }
                });
    }
    /**
     * Works only once huaweiinit has taken the buoy client. Before that, the call does nothing.
     */
    public void showFloatWindowNewWay(Activity activity){

        if (_buoyClient != null) {

            _buoyClient.showFloatWindow();

        }
    }
    public void hideFloatWindowNewWay(Activity activity){
        if (_buoyClient != null) {
            _buoyClient.hideFloatWindow();
        }
    }

    /**
     * The callback reads the status, fail cause and fail reason extras, using 100 and 101 as
     * defaults when they are missing. It shows the update dialog only when the update info extra
     * is an ApkUpgradeInfo. The store-error and market callbacks are left empty.
     */
    private void checkUpdate(){
        CheckUpdateCallBack callback = new CheckUpdateCallBack(){
            @Override
            public void onUpdateInfo(Intent intent)
            {
                if (intent != null)
                {
                    int status = intent.getIntExtra("status",
                            100);
                    int rtnCode = intent.getIntExtra("failcause",
                            101);
                    String rtnMessage = intent.getStringExtra("failreason");
                    Serializable info = intent.getSerializableExtra("updatesdk_update_info");


                    if(info instanceof ApkUpgradeInfo)
                    {
                            JosApps.getAppUpdateClient(_rootActivity).showUpdateDialog(_rootActivity,
                                    (ApkUpgradeInfo) info, false);
                    }
                    Log.e(TAG,"onUpdateInfo status: " + status
                            +", rtnCode: " + rtnCode +", rtnMessage: " + rtnMessage);
                }
            }
            @Override
            public void onMarketInstallInfo(Intent intent)
            {
            }
            @Override
            public void onMarketStoreError(int responseCode)
            {
            }
            @Override
            public void onUpdateStoreError(int responseCode)
            {
            }
        };

        JosApps.getAppUpdateClient(_rootActivity).checkAppUpdate(_rootActivity, callback);
    }


    /**
     * A null intent or an empty result string ends with a log and nothing else: no retry and no
     * script call. A status code of 0 is treated as success.
     */
    private void handleSignInResult(Intent intent) {
        if (intent == null) {
            Log.e(TAG, "signIn inetnt is null");
            return;
        }
        String jsonSignInResult = intent.getStringExtra("HUAWEIID_SIGNIN_RESULT");
        if (TextUtils.isEmpty(jsonSignInResult)) {
            Log.e(TAG, "SignIn result is empty");
            return;
        }
        try {
            HuaweiIdAuthResult signInResult = new HuaweiIdAuthResult().fromJson(jsonSignInResult);
            if (0 == signInResult.getStatus().getStatusCode()) {
                Log.e(TAG, "Sign in success.");
                authHuaweiId = signInResult.getHuaweiId();
                getCurrentPlayer();
            } else {
                Log.e(TAG, "Sign in failed: " + signInResult.getStatus().getStatusCode());
                // First failure asks the game to log in again after a delay, later ones at once
                if(signInFailedBefore) {
                    sendToCocos("cc.DengLu();");
                }else{
                    signInFailedBefore = true;
                    // The Handler binds to the looper of the thread running setResult, and after
                    // 8000 ms (8 s) it asks the script side to log in again.
                    Handler handle=new Handler();
                    handle.postDelayed(new Runnable() {
                        public void run() {
                            sendToCocos("cc.DengLu();");
                            Log.e(TAG, "cc.DengLu()");
                        }
                    }, 8000);
                }


            }
        } catch (JSONException e) {
            Log.e(TAG, "Failed to convert json from signInResult.");
        }

    }

    /**
     * Set on the first failed interactive sign-in and never cleared in this class, so only that
     * first failure gets the 8 s delay for the life of the instance.
     */
    private boolean signInFailedBefore = false;

    /**
     * Each successful call starts another Handler and Timer and cancels the Timer of the earlier
     * call, so one heartbeat runs at a time.
     */
    private void getCurrentPlayer() {
        PlayersClient client = Games.getPlayersClient(_rootActivity, authHuaweiId);
        Task<Player> task = client.getCurrentPlayer();
        task.addOnSuccessListener(new OnSuccessListener<Player>() {
            @Override
            public void onSuccess(Player player) {
                Log.e(TAG, "display:" + player.getDisplayName()
                        + "\nplayerId:" + player.getPlayerId()
                        + "\nplayerLevel:" + player.getLevel()
                        + "\ntimestamp:" + player.getSignTs()
                        + "\nplayerSign:" + player.getPlayerSign());
                // Must be stored before the next three calls, because gameBegin and gamePlayExtra
                // return early while playerId is empty.
                playerId = player.getPlayerId();

                GameTrial();
                gameBegin();

                // The first extra-info query runs at once. The timer then repeats it, so signing
                // in at time zero queries at 0, 15 min, 30 min and so on.
                gamePlayExtra();
                handler=new Handler(){
                    @Override
                    public void handleMessage(Message msg) {
                        super.handleMessage(msg);
                        gamePlayExtra();
                    }
                };
                // Query the player extra info again on every heartbeat
                if (heartbeatTimer != null) {
                    heartbeatTimer.cancel();
                }
                heartbeatTimer =new Timer();
                // The task only posts an empty message. The handler created just above turns it
                // into a gamePlayExtra call on its own thread.
                TimerTask task=new TimerTask() {
                    @Override
                    public void run() {
                        Message message =new Message();
                        handler.sendMessage(message);
                    }
                };
                heartbeatTimer.schedule(task, HEARTBEAT_TIME, HEARTBEAT_TIME);
            }
        }).addOnFailureListener(new OnFailureListener() {
            @Override
            public void onFailure(Exception e) {
                if (e instanceof ApiException) {
                    Log.e(TAG, "rtnCode:" + ((ApiException) e).getStatusCode());
                }
            }
        });
    }

    /**
     * After each successful query, including heartbeat ones, it schedules cc.destroyLoginPage()
     * 5000 ms later. For a player the response marks as not adult, it passes the reported play
     * duration to the anti-addiction check.
     */
    private void gamePlayExtra() {
        if (TextUtils.isEmpty(playerId)) {
            Log.e(TAG, "gamePlayExtra GetCurrentPlayer first.");
            return;
        }

        Games.getPlayersClient(_rootActivity, authHuaweiId).getPlayerExtraInfo(sessionId).addOnSuccessListener(new OnSuccessListener<PlayerExtraInfo>() {
            @Override
            public void onSuccess(PlayerExtraInfo playerExtraInfo) {
                Handler handle=new Handler();
                handle.postDelayed(new Runnable() {
                    public void run() {
                        sendToCocos("cc.destroyLoginPage();");
                    }
                }, 5000);
                if (playerExtraInfo != null) {
                    String extraInfoText =
                            "IsRealName: " + playerExtraInfo.getIsRealName() +
                                    ", IsAdult: " + playerExtraInfo.getIsAdult() +
                                    ", PlayerId: " + playerExtraInfo.getPlayerId() +
                                    ", PlayerDuration: " + playerExtraInfo.getPlayerDuration();
                    Log.e(TAG, extraInfoText);

                    if (!playerExtraInfo.getIsAdult()) {
                        // Underage players get the anti-addiction check
                        MyAntiAddiction.getInstance().checkCurrent(playerExtraInfo.getPlayerDuration(),_rootActivity);
                        Log.e(TAG, "The player is underage");
                    }
                } else {
                    Log.e(TAG, "Player extra info is empty.");
                }
            }
        }).addOnFailureListener(new OnFailureListener() {

            @Override
            public void onFailure(Exception e) {
                if (e instanceof ApiException) {
                    Log.e(TAG, "rtnCode:" + ((ApiException) e).getStatusCode());
                }
            }
        });
    }

    /**
     * Must run before queryIsReady or any purchase call, because they all use mClient.
     */
    private void initPayClient() {
        mClient = Iap.getIapClient(_rootActivity);
    }

    /**
     * On success, it marks payment as available and immediately delivers any consumables still
     * owned. On failure, it blocks startBuy and hands the exception to ExceptionHandle.
     */
    private void queryIsReady() {
        IapRequestHelper.isEnvReady(mClient, new IsEnvReadyCallback() {
            @Override
            public void onSuccess() {
                // isCanPay starts true, so a startBuy before this check answers goes straight to
                // purchase.
                isCanPay = true;
                queryPurchases();
            }

            @Override
            public void onFail(Exception e) {
                isCanPay = false;
                Log.e(TAG, "isEnvReady fail, " + e.getMessage());
                ExceptionHandle.handle(_rootActivity, e);
            }
        });
    }

    /**
     * When payment is marked unavailable, this call only re-checks the environment and drops the
     * request, so the caller has to start the purchase again.
     */
    public void startBuy(final String developerPayload,final String productName,final String productPrice) {
        if (!isCanPay) {
            // Payment environment not checked or not ready
            queryIsReady();
            return;
        }
        // Order id: timestamp plus five random digits
        SimpleDateFormat dateFormat = new SimpleDateFormat("yyyyMMddHHmmssSSS");
        SecureRandom secureRandom = new SecureRandom();
        // The remainder can be negative, for example -1234567 % 100000 = -34567, which becomes
        // 34567. %05d pads 123 to 00123, so the id is always 17 timestamp digits plus 5 digits, 22
        // in all.
        int random = secureRandom.nextInt() % 100000;
        if (random < 0) {
            random = -random;
        }
        String outTradeNo = String.format("%s%05d", dateFormat.format(new Date()), random);




        // The trade number keys a customized-price item. The price string comes straight from the
        // caller, in CNY for country CN.
        ProductItem item = new ProductItem(outTradeNo);
        item.setProductName(productName);
        item.setIsCustomized(true);
        item.setPrice(productPrice);
        item.setCurrency("CNY");
        item.setCountry("CN");
        item.setCurrencySymbol("¥");
        item.setDeveloperPayload(developerPayload);


        // Kept so that setResult can buy the same item again after a successful login or continue
        // screen.
        _recordProductItem = item;
        buyWithPrice(item);
    }


    /**
     * It starts the pay screen only when the result carries a resolution and its payment data
     * passes the signature check against the public key. The screen's result comes back to
     * setResult under REQ_CODE_BUYWITHPRICE. On failure, an already-owned product sends the flow
     * to queryPurchases.
     */
    private void buyWithPrice(ProductItem item) {
        IapRequestHelper.createPurchaseIntentWithPrice(mClient, item, new PurchaseIntentResultCallback() {
            @Override
            public void onSuccess(PurchaseIntentResult result) {
                if (result == null) {
                    Log.e(TAG, "createPurchaseIntentWithPrice失败");
                } else {
                    Status status = result.getStatus();
                    if (status == null || status.getResolution() == null) {
                        Log.e(TAG, "createPurchaseIntentWithPrice失败");
                    } else {
                        if (CipherUtil.doCheck(result.getPaymentData(), result.getPaymentSignature(), CipherUtil.getPublicKey())) {
                            IapRequestHelper.startResolutionForResult(_rootActivity, status, REQ_CODE_BUYWITHPRICE);
                        } else {
                            Log.e(TAG, "createPurchaseIntentWithPrice验证失败");
                        }
                    }
                }
            }
            @Override
            public void onFail(Exception e) {
                Log.e(TAG, "createPurchaseIntentWithPrice, " + e.getMessage());
                int errorCode = ExceptionHandle.handle(_rootActivity, e);
                Log.e(TAG, "createPurchaseIntentWithPrice, errorCode " + errorCode);
                switch (errorCode) {
                    case OrderStatusCode.ORDER_PRODUCT_OWNED:
                        // Check if there are undelivered products
                        queryPurchases();
                        break;
                    default:
                        break;
                }
            }
        });
    }

    private void queryPurchases() {
        // Consumable products only, matching the consume step in deliverProduct.
        IapRequestHelper.obtainOwnedPurchases(mClient, IapRequestHelper.PRICE_TYPE_CONSUMABLE, new QueryPurchasesCallback() {
            @Override
            public void onSuccess(OwnedPurchasesResult result) {
                if (result == null) {
                    Log.e("", "obtainOwnedPurchases result is null");
                } else {
                    Log.i(TAG, "obtainOwnedPurchases, success");
                    if (result.getInAppPurchaseDataList() != null) {
                        List<String> inAppPurchaseDataList = result.getInAppPurchaseDataList();
                        List<String> signatureList = result.getInAppSignature();
                        // Pairs each purchase with the signature at the same index, so both lists
                        // must be the same length and in the same order.
                        for (int i = 0; i < inAppPurchaseDataList.size(); i++) {
                            String inAppPurchaseData = inAppPurchaseDataList.get(i);
                            String signature = signatureList.get(i);
                            deliverProduct(inAppPurchaseData, signature);
                        }
                    }
                }
            }
            @Override
            public void onFail(Exception e) {
                Log.e(TAG, "obtainOwnedPurchases, type=0, " + e.getMessage());
                ExceptionHandle.handle(_rootActivity, e);
            }
        });
    }

    /**
     * Only purchases that pass the signature check and have state 0 go on. A token already
     * recorded as delivered is just consumed, so onPaySuccess is not reported twice. A failed
     * delivery leaves the purchase unconsumed and still owned, so a later queryPurchases can try
     * it again.
     */
    private void deliverProduct(String inAppPurchaseData, String signature) {
        // Verify the purchase data signature with the public key
        if (CipherUtil.doCheck(inAppPurchaseData, signature, CipherUtil.getPublicKey())) {
            try {

                InAppPurchaseData purchaseData = new InAppPurchaseData(inAppPurchaseData);


                int state = purchaseData.getPurchaseState();
                if (state != 0) {
                    return;
                }
                String purchaseToken = purchaseData.getPurchaseToken();
                String productName = purchaseData.getProductId();
                if (DeliveryUtils.isDelivered(_rootActivity, purchaseToken)) {
                    Log.e(TAG, productName + " has been delivered");
                    IapRequestHelper.consumeOwnedPurchase(mClient, purchaseToken);
                } else if (DeliveryUtils.deliverProduct(_rootActivity, productName, purchaseToken)) {
                    Log.i(TAG, "delivery success");
                    Log.e(TAG, productName + " delivery success");
                    _mySdkCallback.onPaySuccess(purchaseData.getDeveloperPayload());
                    // Consume the purchase once it has been delivered
                    IapRequestHelper.consumeOwnedPurchase(mClient, purchaseToken);
                } else {
                    Log.e(TAG, productName + " delivery fail");
                }
            } catch (JSONException je) {
                Log.e(TAG, "delivery:" + je.getMessage());
            }
        } else {
            Log.e(TAG, "delivery: 验证失败");
        }

    }

    /**
     * Runs the script on the Cocos GL thread through runOnGLThread instead of the calling thread,
     * so this can be called from SDK callbacks and Handler runnables. It needs _cocosact to have
     * been set by setRootActivity.
     */
    public void sendToCocos(final String script) {
        _cocosact.runOnGLThread(new Runnable() {
            @Override
            public void run() {
                Cocos2dxJavascriptJavaBridge.evalString(script);
            }
        });
    }

}
