/*
 * Shows the outcome of a liveness check from a score passed in the launching intent. A hack score
 * above 0.98 shows the failure image with orange failure text; any other score shows the success
 * image and text.
 */
package com.norbevan.vcytravel.activity;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.garsanex.utils.ToastUtils;
import com.norbevan.vcytravel.R;

/**
 * 结果页Activity，展示检测结果
 */
public class NewLFLivenessDetectResultActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_detect_result);
        TextView textView = (TextView) findViewById(R.id.hack_result_text);
        ImageView imageView = (ImageView) findViewById(R.id.hack_result_image);
        View finishDetect = findViewById(R.id.detect_finish);
        
        // A missing extra defaults to Double.MAX_VALUE and so counts as a failure. The float 0.98f
        // is widened to slightly above 0.98, so a score of exactly 0.98 still passes.
        if (getIntent().getDoubleExtra("key_detect_hack_score", Double.MAX_VALUE) > 0.98f) {
            imageView.setImageResource(R.drawable.linkface_result_fail);
            textView.setTextColor(getResources().getColor(R.color.color_orange));
            textView.setText(R.string.result_hack_fail);
        } else {
            imageView.setImageResource(R.drawable.linkface_result_success);
            textView.setText(R.string.result_hack_success);
        }
        // The finish button only shows a toast; it does not close this screen.
        finishDetect.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ToastUtils.showToast(NewLFLivenessDetectResultActivity.this,"点击了我");
            }
        });
        findViewById(R.id.logo).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
            }
        });
    }
}
