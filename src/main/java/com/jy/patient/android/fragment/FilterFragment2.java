/*
 * Shows doctor tags as single-select labels in the host activity's drawer and reports the chosen
 * tag id. onCreate inflates the view, wires the back and confirm buttons and the selection
 * listener, then requests the tags; NewCarHandler loads the response into list and the LabelsView.
 * position1 holds the selected label index, or -2 when none, and confirm sends the matching
 * doctor_tag_id, or -2, to the static PassData set through setDataListener.
 */
package com.jy.patient.android.fragment;

import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.annotation.RequiresApi;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.Fragment;

import com.android.volley.error.VolleyError;
import com.jy.patient.android.R;
import com.jy.patient.android.http.ResponseListener;
import com.jy.patient.android.http.VolleyRequest;
import com.jy.patient.android.model.YiSHengBiaoQianModel;
import com.jy.patient.android.view.LabelsView;

import java.util.ArrayList;
import java.util.List;

/**
 * 过滤控制碎片
 */
public class FilterFragment2 extends Fragment {

	/**
	 * Inflated once in onCreate and returned by every onCreateView call.
	 */
	private View mMainView;
	private DrawerLayout mDrawerLayout;
	private FrameLayout mDrawerContent;

	private static final int KOBEBRYANTAK = 1;
	private NewCarHandler carHandler;

	//数据回传接口
	private static PassData passData;

	private LabelsView labelsView;

	private List<YiSHengBiaoQianModel.BiaoQianDataBean.DataBean> list = new ArrayList<>();
	private ImageView backImageView;
	private TextView confirmTextView;
	/**
	 * Selected label index, -2 meaning none; it indexes list, which backs the labels.
	 */
	private int position1 = -2;


	@Override
	public void onCreate(@Nullable Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Inflated here so listeners and the request are set up once, before any onCreateView.
		mMainView = getActivity().getLayoutInflater().inflate(R.layout.fragment_patrol_filter2, (ViewGroup) getActivity().findViewById(R.id.viewpager), false);

		labelsView = (LabelsView) mMainView.findViewById(R.id.selection_list);
		backImageView = (ImageView) mMainView.findViewById(R.id.fanhui);
		confirmTextView = (TextView) mMainView.findViewById(R.id.a);

		mDrawerLayout = (DrawerLayout) getActivity().findViewById(R.id.drawer_layout);
		mDrawerContent = (FrameLayout) getActivity().findViewById(R.id.drawer_content);

		backImageView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				mDrawerLayout.closeDrawer(mDrawerContent);
			}
		});

		confirmTextView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				// With no selection -2 is sent as is; otherwise the selected label's tag id, so
				// selecting the third label sends list.get(2).getDoctor_tag_id().
				int data = position1;
				if (position1 != -2) {
					data = list.get(position1).getDoctor_tag_id();
				}
				// passData is static and must be set through setDataListener before confirm is
				// tapped.
				passData.data(data);
				mDrawerLayout.closeDrawer(mDrawerContent);
			}
		});

		carHandler = new NewCarHandler();

		// Single mode allows at most one selected label, so one stored index is enough.
		labelsView.setSelectType(LabelsView.SelectType.SINGLE);
		labelsView.setLabelBackgroundDrawable(getActivity().getResources().getDrawable(R.drawable.shape_d8d8d8_4));
		labelsView.setOnLabelSelectChangeListener(new LabelsView.OnLabelSelectChangeListener() {
			@RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN)
			@Override
			public void onLabelSelectChange(TextView label, Object data, boolean isSelect, int position) {
				// Selected labels get the highlight colour and background; deselected ones return
				// to the default drawable set for all labels above.
				if (isSelect) {
					position1 = position;
					label.setTextColor(getActivity().getResources().getColor(R.color.zhibo));
					label.setBackground(getActivity().getResources().getDrawable(R.drawable.shape_f6f8ff_4));
				} else {
					// Only a deselect of the label holding the stored index clears it, so
					// deselecting another label never drops the current choice.
					if (position1 == position) {
						position1 = -2;
					}
					label.setTextColor(getActivity().getResources().getColor(R.color.color_959AA2));
					label.setBackground(getActivity().getResources().getDrawable(R.drawable.shape_d8d8d8_4));
				}

			}
		});
		TuiJianYiSHeng();
	}

	@Nullable
	@Override
	public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
		ViewGroup parent = (ViewGroup) mMainView.getParent();
		if (parent != null) {
			parent.removeView(mMainView);
		}
		return mMainView;
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
	}


	/**
	 * 数据接口
	 */
	private void TuiJianYiSHeng() {

		// The response is cast to YiSHengBiaoQianModel and handed to the handler to update the
		// views.
		VolleyRequest.FenLei("RegisterActivity", new RefreshResponseListener() {
			@Override
			public void onResponse(Object object) {
				super.onResponse(object);
				YiSHengBiaoQianModel model = (YiSHengBiaoQianModel) object;
				Message msg = new Message();
				msg.what = KOBEBRYANTAK;
				msg.obj = model;
				carHandler.sendMessage(msg);
			}
		});

	}

	/**
	 * 数据回传接口
	 */
	public static void setDataListener(PassData pData) {
		// Static, so one callback serves every instance of this fragment and stays set until
		// replaced.
		FilterFragment2.passData = pData;
	}

	/**
	 * 数据刷新接口
	 */
	private abstract class RefreshResponseListener implements ResponseListener {

		@Override
		public void onStarted() {
		}

		@Override
		public void onErrorResponse(VolleyError errorResponse) {

		}

		@Override
		public void onResponse(Object object) {

		}
	}


	/**
	 * 数据回传接口
	 */
	public interface PassData {
		/**
		 * Receives a doctor_tag_id, or -2 when confirm is tapped with no selection.
		 */
		void data(int data);
	}


	/**
	 * 接受信息
	 */
	private class NewCarHandler extends Handler {

		@Override
		public void handleMessage(Message msg) {

			switch (msg.what) {
				case KOBEBRYANTAK:
					try {

						YiSHengBiaoQianModel infoBean = (YiSHengBiaoQianModel) msg.obj;
						// An empty tag list shows a toast and returns, leaving list and the labels
						// as they were.
						if (infoBean.getData().getData().size() == 0) {
							Toast.makeText(getActivity(), getResources().getString(R.string.mshuju), Toast.LENGTH_LONG).show();
							return;
						}
						// list becomes the same list given to setLabels, keeping label positions
						// and list indices aligned for the confirm button.
						list = infoBean.getData().getData();
						labelsView.setLabels(infoBean.getData().getData(), new LabelsView.LabelTextProvider<YiSHengBiaoQianModel.BiaoQianDataBean.DataBean>() {
							@Override
							public CharSequence getLabelText(TextView label, int position, YiSHengBiaoQianModel.BiaoQianDataBean.DataBean data) {
								// Each label shows its tag text.
								return data.getTag();
							}
						});
					} catch (Exception e) {
						// Any exception while unpacking the response is printed and the labels
						// stay unchanged.
						e.printStackTrace();
					}
					break;
			}
		}
	}
}
