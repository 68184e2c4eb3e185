/*
 * Full-screen popup that shows a score value followed by a fixed text suffix over a translucent
 * dark backdrop. The button and a touch release anywhere on the popup's root view both close it
 * and set the application's stored "scorePoint" string to empty.
 */
package com.iflytek.cip.customview;

import android.app.Activity;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.iflytek.cip.R;
import com.iflytek.cip.application.CIPApplication;

public class ScorePopup extends PopupWindow{
	
	private View mMenuView;
	private TextView point;
	private Button button;
	/**
	 * The context must be an Activity whose Application is a CIPApplication, since both listeners
	 * cast getApplication to it.
	 */
	public ScorePopup(final Activity context,String scorePoint) {
		super(context);
		LayoutInflater inflater= LayoutInflater.from(context);
		mMenuView=inflater.inflate(R.layout.score_web, null);
		point = (TextView)mMenuView.findViewById(R.id.score_point);
		button = (Button)mMenuView.findViewById(R.id.score_btn);
		point.setText(scorePoint + "麦粒");
		button.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dismiss();
				CIPApplication app = (CIPApplication)context.getApplication();
				app.setString("scorePoint","");
			}
		});
		//设置view  
         this.setContentView(mMenuView);  
         //设置宽高  
         this.setWidth(ViewGroup.LayoutParams.FILL_PARENT);  
         this.setHeight(ViewGroup.LayoutParams.FILL_PARENT);  
         //设置可聚焦  
         this.setFocusable(true);  
  
  
         //实例化一个背景颜色的画笔，颜色就是半透明的。  
         ColorDrawable dw= new ColorDrawable(0xb0000000);  
         this.setBackgroundDrawable(dw);  
  
  
         //设置触摸监听  
       mMenuView.setOnTouchListener(new View.OnTouchListener() {  
           
          @Override
          public boolean onTouch(View v, MotionEvent event) {  
              //如果点击，则关闭  
        	  if(event.getAction() == MotionEvent.ACTION_UP) {
        		  dismiss();  
        		  CIPApplication app = (CIPApplication)context.getApplication();
        		  app.setString("scorePoint","");
        	  }
              // Returning true consumes every touch on the root view, so only the release, not the
              // press or moves, closes the popup.
              return true;       
         }  
      }); 
	}
}
