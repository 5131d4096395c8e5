/*
 * Shows one notification's title and message, both taken from the launching intent's extras, and
 * falls back to a default text when the message is blank. When the id is positive, it marks that
 * notification as read through AppNotification.
 */
package com.dralaro.cloudapp.app_pages;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.dralaro.cloudapp.R;
import com.dralaro.cloudapp.app_code.AppNotification;
import com.dralaro.cloudapp.app_code.Utils.StringUtil;

public class NotificationActivity extends AppCompatActivity {
    public final String TAG = PdfViewerActivity.class.getSimpleName();
    private ImageView btnBack;
    private TextView txtActivityTitle;
    private TextView txtMessage;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_notification);

        btnBack = findViewById(R.id.btnBack);
        btnBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        txtActivityTitle = findViewById(R.id.txtActivityTitle);
        txtMessage = findViewById(R.id.txtMessage);

        String title = "";
        String message = "";
        int msgId = 0;
        try {
            // If the intent has no extras, getExtras() returns null and the exception is
            // swallowed. Title and message then stay empty and msgId stays 0, so nothing is marked
            // read.
            msgId = getIntent().getExtras().getInt("id");
            title = getIntent().getExtras().getString("title");
            message = getIntent().getExtras().getString("message");
        } catch (Exception ex) {
        }

        // A blank title leaves the layout's own title text in place.
        if (!StringUtil.IsNullOrEmpty(title)) {
            txtActivityTitle.setText(title);
        }

        if (!StringUtil.IsNullOrEmpty(message)) {
            txtMessage.setText(message);
        }else{
            txtMessage.setText(R.string.l_025);
        }

        if (msgId > 0) {
            AppNotification.SetRead(this, msgId);
        }
    }
}
