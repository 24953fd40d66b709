/*
 * Shows a list of help topics fetched from the server, plus a box for sending feedback.
 * loadHelpItems fills data and builds the adapter when the list reply arrives. Tapping an item
 * opens a dialog with that item's title and content taken from data. The submit button sends the
 * trimmed feedback text, with the stored user id, platform name and app version, and shows the
 * server's message.
 */
package com.lorravel.ecycles.activity;

import android.app.AlertDialog;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.lorravel.ecycles.R;
import com.lorravel.ecycles.adapter.HelpAdapter;
import com.lorravel.ecycles.api.ApiService;
import com.lorravel.ecycles.api.ApiServiceImpl;
import com.lorravel.ecycles.base.BaseActivity;
import com.lorravel.ecycles.bean.BaseString;
import com.lorravel.ecycles.bean.ServiceHelp;
import com.lorravel.ecycles.callback.ValueCallback;
import com.lorravel.ecycles.util.CommonUtils;
import com.lorravel.ecycles.util.PrefsUtils;

import java.util.List;

public class HelpAndFeedbackActivity extends BaseActivity implements HelpAdapter.OnItemClickListener {

    private HelpAdapter adapter;
    private ApiService apiService;
    /**
     * Null until the help list reply arrives. onItemClick indexes it by the tapped position, which
     * can only happen once the adapter built from it is showing rows.
     */
    private List<ServiceHelp.DataBean> data;

    private AlertDialog helpDialog;

    private EditText content;
    private TextView title;
    private RecyclerView recyclerView;
    private TextView submit;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_help_and_feedback;
    }

    @Override
    protected void initViews() {
        this.recyclerView = findViewById(R.id.recyclerView);
        this.title = findViewById(R.id.tv_title);
        this.submit = findViewById(R.id.submit);
        this.content = findViewById(R.id.content);
        // apiService is created here because initData passes it to loadHelpItems, so initViews must
        // run first.
        this.apiService = new ApiServiceImpl();
    }

    @Override
    protected void initData() {
        this.title.setText(R.string.help_and_feedback);
        findViewById(R.id.img_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                HelpAndFeedbackActivity.this.finish();
            }
        });
        loadHelpItems();
        this.submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Blank or whitespace-only feedback is not sent, and a toast is shown instead.
                if (CommonUtils.isEmpty(CommonUtils.getTrimmedText(HelpAndFeedbackActivity.this.content))){
                    CommonUtils.showToast(HelpAndFeedbackActivity.this,"");
                }else {
                    submitFeedback(CommonUtils.getTrimmedText(HelpAndFeedbackActivity.this.content));
                }
            }
        });
    }

    private void submitFeedback(String feedback) {
        // The user id becomes a string by concatenation with an empty string. The platform is
        // always "android", and the version comes from CommonUtils.getVersionName.
        apiService.addFeedback(""+PrefsUtils.getLoginData(this).getId(), feedback, "android", CommonUtils.getVersionName(this),new ValueCallback<BaseString>() {
            @Override
            public void onValue(BaseString result) {
                // Code "10000" marks success and clears the input so the same text is not resent.
                // Any other code keeps the text in the box. Both paths show the server's message.
                if(result.getCode().equals("10000")){
                    HelpAndFeedbackActivity.this.content.setText("");
                    CommonUtils.showToast(HelpAndFeedbackActivity.this, result.getMessage());
                }else{
                    CommonUtils.showToast(HelpAndFeedbackActivity.this, result.getMessage());
                }
            }

            @Override
            public void onMessage(String message) {

            }
        });
    }

    private void loadHelpItems() {
        // The RecyclerView gets its layout manager and adapter only inside this reply. The list
        // stays empty until the server answers, and stays empty if onMessage is called instead.
        apiService.getServiceHelpList(new ValueCallback<ServiceHelp>() {
            @Override
            public void onValue(ServiceHelp help) {
                HelpAndFeedbackActivity.this.data = help.getData();
                HelpAndFeedbackActivity.this.adapter = new HelpAdapter(HelpAndFeedbackActivity.this, HelpAndFeedbackActivity.this.data);
                LinearLayoutManager manager = new LinearLayoutManager(HelpAndFeedbackActivity.this);
                HelpAndFeedbackActivity.this.recyclerView.setLayoutManager(manager);
                HelpAndFeedbackActivity.this.recyclerView.setAdapter(HelpAndFeedbackActivity.this.adapter);
                // Setting this activity as the listener routes item taps to onItemClick.
                HelpAndFeedbackActivity.this.adapter.setListener(HelpAndFeedbackActivity.this);
            }

            @Override
            public void onMessage(String message) {

            }
        });
    }

    @Override
    public void onItemClick(int position) {
        // Content is passed first and title second, matching showHelpDialog's parameter order.
        showHelpDialog(this.data.get(position).getContent(),this.data.get(position).getTitle());
    }

    /**
     * Configured after show() because AlertDialog installs its own content while showing. The width
     * is 90% of the screen.
     */
    public void showHelpDialog(String content,String title) {
        this.helpDialog = new AlertDialog.Builder(this).create();
        this.helpDialog.show();
        this.helpDialog.setCanceledOnTouchOutside(false);
        this.helpDialog.getWindow().setLayout((int) (CommonUtils.getScreenWidth(this) * 0.9), ViewGroup.LayoutParams.WRAP_CONTENT);
        this.helpDialog.getWindow().setGravity(Gravity.CENTER);
        this.helpDialog.getWindow().setBackgroundDrawableResource(R.color.transparent);
        this.helpDialog.getWindow().setContentView(R.layout.dialog_content_item);
        // Views are looked up in the dialog window because they belong to the dialog layout, not
        // the activity's.
        TextView contentText = this.helpDialog.getWindow().findViewById(R.id.content);
        TextView titleText = this.helpDialog.getWindow().findViewById(R.id.title);
        TextView okText = this.helpDialog.getWindow().findViewById(R.id.cancel);
        contentText.setText(content);
        titleText.setText(title);
        // This is the only close button, since outside taps were disabled above.
        okText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                HelpAndFeedbackActivity.this.helpDialog.dismiss();
            }
        });
    }
}
