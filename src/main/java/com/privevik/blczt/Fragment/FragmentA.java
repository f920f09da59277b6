/*
 * Shows four buttons that share one click listener. Two of them open a Mydialog built with
 * different constructor arguments. One starts the Refreshs activity with custom transition
 * animations, and one starts MipcaActivityCapture for a result. An OK result is shown in a toast
 * with the "result" extra it returns.
 */
package com.privevik.blczt.Fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.Toast;

import com.privevik.blczt.MipcaActivityCapture;
import com.privevik.blczt.MyBaseActivity.Mydialog;
import com.privevik.blczt.R;
import com.privevik.blczt.Refreshs;

/*碎片的切换之状态你:
 */
public class FragmentA extends Fragment implements View.OnClickListener {
	private View v=null;
	private Button mbtndig1=null;
	private Button mbtndig2=null;
	private Button mbtndig3=null;
	private Button mbtndig4=null;
	private Mydialog mydig=null;
	private Intent ti=null;
	private String url="http://api.example/android/common/shops/popular?city=南昌市&region=青山湖区";
	/**
	 * The tags argument is not used; each call returns a new instance.
	 */
	public static FragmentA newFragment(String tags){
		return new FragmentA();	
	}
	public View onCreateView(LayoutInflater inflater,ViewGroup container,Bundle savedInstanceState){
		v=inflater.inflate(R.layout.fragmenta, container, false);
		// intiView runs after inflation because it looks its buttons up in v.
		intiView();
		return v;
	}
	private void intiView() {
		mbtndig1=(Button) v.findViewById(R.id.btn_dia1);
		mbtndig2=(Button) v.findViewById(R.id.btn_dia2);
		mbtndig3=(Button) v.findViewById(R.id.btn_dia3);
		mbtndig4=(Button) v.findViewById(R.id.btn_dia4);
		
		mbtndig4.setOnClickListener(this);
		mbtndig3.setOnClickListener(this);
		mbtndig1.setOnClickListener(this);
		mbtndig2.setOnClickListener(this);
	}
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_dia1:
			mydig=new Mydialog(getActivity(), "说的好戏nag真的很第三方斯洛克房间里看书的房间里双方就开始", R.style.CustomDialogTheme);
             mydig.show();			
			break;
		case R.id.btn_dia2:
			mydig=new Mydialog(getActivity(), "确认", "取消","快活锁定胜局范德萨解放昆仑山解放了亏损金额偶row女生女克鲁斯赶快和我回家哦i", "提示", R.style.CustomDialogTheme);
		    mydig.show();
		    break;
		case R.id.btn_dia3:
			ti=new Intent(getActivity(), Refreshs.class);
		    startActivity(ti);
		    // Called right after startActivity, so the given enter and exit animations replace the
		    // default transition.
		    getActivity().overridePendingTransition(R.anim.push_left_in,R.anim.botton_gone);
			break;
		case R.id.btn_dia4:
			ti=new Intent(getActivity(),MipcaActivityCapture.class);
			// Request code 1. onActivityResult does not check it, so any OK result reaching this
			// fragment leads to the toast.
			startActivityForResult(ti, 1);
		    break;
		}
	}
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (resultCode==getActivity().RESULT_OK) {
			// The returned Intent must carry extras holding a "result" string.
			Toast.makeText(getActivity(), "传过来的数据："+data.getExtras().getString("result"), Toast.LENGTH_LONG).show();
		}
		
	}
}
