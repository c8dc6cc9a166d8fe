/*
 * Hosts a web page for adding cards and reports each added card back to the caller through a
 * Messenger taken from the launching intent. onCreate reads the intent extras and picks one of two
 * modes. With no suggest_id, it loads the card list page built from the passed card ids. With a
 * suggest_id, it loads a suggestion detail page instead. loadCard either fetches card data over
 * Volley or builds it locally for id "1", and deliverCard records the id in cardIds and sends the
 * JSON back. cardIds is shared state that is pushed to the page through changeStatus whenever a
 * page starts or finishes loading.
 */
package cn.renrira.msearch.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.os.Messenger;
import android.os.RemoteException;
import android.text.TextUtils;
import android.widget.TextView;
import android.widget.Toast;

import cn.renrira.msearch.R;
import cn.renrira.msearch._public.http.HttpManager;
import cn.renrira.msearch.config.UrlBuilder;
import cn.renrira.msearch.json.CardDataBaseJson;
import cn.renrira.msearch.json.CardDataJson;
import cn.renrira.msearch.view.card.CardType;
import cn.renrira.msearch.view.webview.BrowserWebView;
import cn.renrira.msearch.view.webview.callback.BrowserWebViewClient;
import cn.renrira.msearch.view.webview.callback.PageListener;
import cn.renrira.msearch.view.webview.chrome.ProgressChromeClient;
import cn.renrira.msearchpublic.util.CheckUtil;
import cn.renrira.msearchpublic.util.Logger;

import com.android.volley.Request;
import com.android.volley.toolbox.StringRequest;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;

import java.util.ArrayList;

public class AddCardActivity extends BaseActivity implements PageListener {

    /**
     * Set in onCreate; every other method loads its URLs or JavaScript calls through it, so none
     * may run before onCreate.
     */
    BrowserWebView webView;
    private TextView titleView;
    /**
     * Id of the card last passed to loadCard. deliverCard converts it with Integer.valueOf, so a
     * non-numeric id throws NumberFormatException there.
     */
    String cardId = "";
    /**
     * Taken from the "card_ids" extra and null when that extra is absent. In that case joinCardIds
     * yields "" and deliverCard records nothing.
     */
    private ArrayList<Integer> cardIds;
    /**
     * Taken from the "card_message" extra; when it is null, deliverCard and sendResultAndFinish
     * send no message.
     */
    private Messenger replyMessenger;
    /**
     * A non-empty value switches onCreate into suggestion-detail mode.
     */
    String suggestId = "";
    String suggestIdStatus = "";
    String suggestCardTitle = "";
    /**
     * 当前模式 <p/>
     * mode_add_card   直接添加卡 <p/>
     * mode_view_suggest_item 查看建议项
     */
    private String modeAddCard = "mode_add_card";
    private String modeViewSuggestItem = "mode_view_suggest_item";
    /**
     * onCreate always reassigns this, so the default only holds until then.
     */
    private String currentMode = modeAddCard;

    // Parses the card response and reports success or failure to the page
    static void handleAddCardResponse(AddCardActivity activity, String response) {
        Gson gson = new Gson();
        CardDataBaseJson cardJson;
        try {
            // CardDataTypeToken supplies the Gson target type. A malformed body throws
            // JsonSyntaxException and the page is told addFail.
            cardJson = (CardDataBaseJson) gson.fromJson(response, new CardDataTypeToken(activity).getType());
        } catch (JsonSyntaxException e) {
            Logger.logDebugWithTag("yyy", "AddCardActivity:json error!!!" + e.getMessage());
            activity.webView.loadUrl("javascript: window.addFail()");
            return;
        }
        // Gson returns null for an empty body, and a parsed object with no result entries is
        // treated as a failure in the same way.
        if (cardJson == null || cardJson.getResult() == null || cardJson.getResult().size() == 0) {
            activity.webView.loadUrl("javascript: window.addFail()");
        } else {
            activity.webView.loadUrl("javascript: window.addSuccess()");
            // deliverCard relies on activity.cardId still holding the id given to loadCard.
            activity.deliverCard(cardJson);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_card);

        webView = (BrowserWebView) findViewById(R.id.actvity_addcard_web);
        webView.setErrorBackListener(new AddCardFinishListener(this));
        // title header click listener
        titleView = (TextView) this.findViewById(R.id.back);
        findViewById(R.id.back_img).setOnClickListener(new AddCardClickListener(this));
        webView.setWebChromeClient(new ProgressChromeClient(webView.getWebview(), null));
        BrowserWebViewClient client = new BrowserWebViewClient(webView);
        client.setPageListener(this);
        webView.setWebViewClient(client);

        // 获取传上来的cardIds
        Intent intent = getIntent();
        if (intent != null) {
            Bundle bundle = intent.getExtras();
            if (bundle != null) {
                cardIds = bundle.getIntegerArrayList("card_ids");
                suggestId = bundle.getString("suggest_id");
                suggestIdStatus = bundle.getString("suggest_id_status");
                suggestCardTitle = bundle.getString("suggest_card_title");
                replyMessenger = bundle.getParcelable("card_message");
            }
        }

        // TextUtils.isEmpty counts both a missing extra (null) and "" as add mode.
        currentMode = TextUtils.isEmpty(suggestId) ? modeAddCard : modeViewSuggestItem;

        // 模式判断
        if (currentMode.equals(modeAddCard)) {
            // add card model
            titleView.setText(getResources().getString(R.string.card_add));
            String url = UrlBuilder.buildCardUrl(joinCardIds());
            if (CheckUtil.isWantuEnabled()) {
                // The t timestamp makes each URL distinct. v=0 is appended only when
                // isWantuEnabled returns false.
                webView.loadUrl(url + "&t=" + System.currentTimeMillis());
            } else {
                webView.loadUrl(url + "&v=0" + "&t=" + System.currentTimeMillis());
            }
        } else {
            // view suggest item model
            titleView.setText(suggestCardTitle);
            String url = UrlBuilder.buildCardDetailUrl(suggestId, suggestIdStatus);
            webView.loadUrl(url + "&t=" + System.currentTimeMillis());
        }
    }

    /**
     * In add mode the title tells whether the list page is showing, because showPage replaces it
     * with the page title. A back press from such a page reloads the list from UrlBuilder.cardUrl
     * and restores the title, so a second back press finishes.
     */
    protected final void goBack() {
        if (currentMode.equals(modeViewSuggestItem)) {
            // mode == view_suggest_item
            finish();
        } else {
            // mode == add_card
            String cardsUrl;
            // 判断当前页面是否addCard页面
            if (titleView.getText().equals(getResources().getString(R.string.card_add))) {
                Logger.logVerboseWithTag("card", "title is addcard UI. back");
                finish();
            } else {
                // 当前页面不是addCard页面，返回addCard
                cardsUrl = UrlBuilder.cardUrl + joinCardIds();
                webView.loadUrl(cardsUrl + "&t=" + System.currentTimeMillis());
                titleView.setText(getResources().getString(R.string.card_add));
            }
        }
    }

    /**
     * Builds a comma-separated string; for example, [3, 7, 12] gives "3,7,12", an empty list gives
     * "", and null also gives "".
     */
    private String joinCardIds() {
        if (cardIds == null)
            return "";
        StringBuffer ids = new StringBuffer();
        for (int i = 0; i < cardIds.size(); i++) {
            if (i > 0)
                ids.append(",");
            ids.append(cardIds.get(i));
        }
        return ids.toString();
    }

    public final void loadCard(String id) {
        this.cardId = id;
        // Id "1" needs no request: one CardDataJson of type CardType.CardWantu with null data is
        // built locally and delivered. When isWantuEnabled returns false the page is told addFail
        // instead.
        if (id.equals("1")){
            if (CheckUtil.isWantuEnabled()){
                if (CheckUtil.isWantuEnabled()) {
                    webView.loadUrl("javascript: window.addSuccess()");
                    CardDataBaseJson cardJson = new CardDataBaseJson();
                    ArrayList<CardDataJson> cardDataJsons = new ArrayList<CardDataJson>();
                    CardDataJson cardDataJson = new CardDataJson();
                    cardDataJson.setCardId("1");
                    cardDataJson.setType(String.valueOf(CardType.CardWantu.getId()));
                    cardDataJson.setData(null);
                    cardDataJsons.add(cardDataJson);
                    cardJson.setResult(cardDataJsons);
                    deliverCard(cardJson);
                } else {
                    Toast.makeText(this, getText(R.string.wantu_disable), Toast.LENGTH_SHORT).show();
                    webView.loadUrl("javascript: window.addFail()");
                }
            } else {
                webView.loadUrl("javascript: window.addFail()");
            }
        } else {
            String url = null;
            // With a list present, the URL carries the current number of ids along with the fixed
            // -1 and "" arguments.
            if (cardIds != null) {
                url = UrlBuilder.buildCardDataPageUrl(id, cardIds.size(), -1, "");
            } else {
                url = UrlBuilder.buildCardDataUrl(id);
            }

            Logger.logVerboseWithTag("card", "AddCard: url =" + url);

            // Success and error are handled by listener objects that hold this activity.
            StringRequest request = new StringRequest(Request.Method.GET, url, new AddCardResponseListener(this), new AddCardErrorListener(this));
            HttpManager.getInstance().addToRequestQueue(request);
        }
    }

    /**
     * Uses what=2 with the data as obj, unlike deliverCard's what=1 bundle. finish runs even if
     * the send throws.
     */
    public final void sendResultAndFinish(String data) {
        if (replyMessenger != null) {
            try {
                Message msg = Message.obtain();
                msg.what = 2;
                msg.obj = data;
                replyMessenger.send(msg);
            } catch (Exception e) {
                Logger.logDebugThrowable("SetViewCard", e);
            }
        }
        finish();
    }

    @Override
    public final void onTitleReceived(String title) {
    }

    /**
     * Changing the title here also makes the next goBack reload the list rather than finish.
     */
    public final void showPage(String url, String title) {
        if (titleView != null) {
            titleView.setText(title);
        }
        webView.loadUrl(url);
    }

    @Override
    public void onBackPressed() {
        goBack();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    private void deliverCard(CardDataBaseJson cardJson) {
        // Recording the id keeps joinCardIds current, so the next changeStatus call includes it.
        // An id already present is not added twice.
        if (cardIds != null && !cardIds.contains(Integer.valueOf(cardId))) {
            cardIds.add(Integer.valueOf(cardId));
        }
        if (replyMessenger != null) {
            Bundle b = new Bundle();
            // The whole parsed response goes to the receiver under "card_json" as a Serializable.
            b.putSerializable("card_json", cardJson);
            try {
                Message msg = Message.obtain();
                msg.what = 1;
                msg.setData(b);
                replyMessenger.send(msg);
            } catch (RemoteException e) {
                Logger.logException(e);
            }
        }
    }

    @Override
    public final void onPageStarted() {
        webView.setLoadingViewShow(true);
        // The ids are passed quoted as a single string argument, for example changeStatus('3,7').
        webView.loadUrl("javascript: changeStatus('" + joinCardIds() + "')");
    }

    @Override
    public final void onPageFinished() {
        // Hides the loading view shown in onPageStarted and pushes the ids again once the page has
        // loaded.
        webView.setLoadingViewShow(false);
        webView.loadUrl("javascript: changeStatus('" + joinCardIds() + "')");
    }
}
