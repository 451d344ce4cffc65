/*
 * An H5Activity that adds a "分享" more button, which shares the title, body, picture and URL that
 * the launching intent carries.
 */
package com.fendenix.mu.ui;

import android.content.Intent;
import android.view.View;

import com.fendenix.mu.utils.UIHelp;

public class WebActivityActivity extends H5Activity{
    @Override
    public void initData() {
        super.initData();
        setActivityMoreText("分享");
        setActivityMoreOnClick(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The extras are read at click time from the launching intent and passed to the
                // share dialog unchanged, including any that are null.
                Intent intent = getIntent();
                String share_title = intent.getStringExtra("title");
                String share_body = intent.getStringExtra("body");
                String share_pic = intent.getStringExtra("pic");
                String share_url = intent.getStringExtra("url");
                UIHelp.showShareDialog(getSupportFragmentManager(), share_title, share_body, share_pic, share_url);
            }
        });
    }
}
