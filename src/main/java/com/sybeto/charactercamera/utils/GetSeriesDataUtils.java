/*
 * Fetches the character series JSON from the server and keeps local state in step with it, falling
 * back to the cached copy when there is no network. Request parameters come from the cached series
 * data and the stored token. A fresh JSON reply first invalidates records of downloaded characters
 * whose version changed. The reply is then handed to the caller and finally cached. Preference
 * stores are opened once in the constructor, and one parameter map is shared across calls.
 */
package com.sybeto.charactercamera.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.widget.Toast;

import com.google.gson.Gson;
import com.sybeto.charactercamera.Constant;
import com.sybeto.charactercamera.bottommenu.LoadDialog;
import com.sybeto.charactercamera.entity.CharacterDatas;
import com.sybeto.charactercamera.entity.SeriesDataInfo;
import com.sybeto.charactercamera.entity.SeriesDataManager;
import com.sybeto.charactercamera.entity.SeriesDatas;
import com.sybeto.charactercamera.http.ConnectionDetector;
import com.sybeto.charactercamera.newlogin.SharePreferenceUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 角色系列数据
 */
public class GetSeriesDataUtils {

	Context context;

	ConnectionDetector conn;
	SharePreferenceUtil seriesDataSP;
	/**
	 * charaAnimDataSp holds animation data keyed by character id; updateCharacters deletes entries
	 * for characters that have a newer version.
	 */
	SharePreferenceUtil tokenSP, charaAnimDataSp;
	/**
	 * Each key is "characterId_version" of a downloaded character; only the keys are read, never
	 * the values.
	 */
	SharedPreferences downloadCharaSp;
	SharedPreferences.Editor downloadCharaEt;

	AsyncRequestUtil asyncRequestUtil;
	/**
	 * Kept as a field, so entries put by an earlier call stay in the map for later requests unless
	 * overwritten.
	 */
	HashMap<String, String> hashMap;

	Gson gson;

	LoadDialog loadDialog;

	/**
	 * Read only on the offline branch; the online callbacks use the completed parameter directly.
	 */
	WhenRequestCompleted requestCompleted;

	public GetSeriesDataUtils(Context context) {
		this.context = context;
		conn = new ConnectionDetector(context);
		seriesDataSP = new SharePreferenceUtil(context, "series_data");
		tokenSP = new SharePreferenceUtil(context, "tokenInfo");
		charaAnimDataSp = new SharePreferenceUtil(context, "anim_data");
		downloadCharaSp = context.getSharedPreferences("charaStateSP",Context.MODE_PRIVATE);
		downloadCharaEt = downloadCharaSp.edit();
		asyncRequestUtil = new AsyncRequestUtil();
		hashMap = new HashMap<String, String>();
		gson = new Gson();
		loadDialog = new LoadDialog(context);
	}

	public void getSeriesData(final WhenRequestCompleted completed) {
		requestCompleted = completed;
		if (conn.isConnectingToInternet()) {// 有网络

			// With no cached data, neither version key is put, so the request sends whatever an
			// earlier call left in hashMap.
			if (seriesDataSP.containsSeriesData()) {
				SeriesDataInfo localDataInfo = gson.fromJson(seriesDataSP.getSeriesData(), SeriesDataInfo.class);
				
				if(localDataInfo.getVersion() != null){
					hashMap.put("version", localDataInfo.getVersion());
					hashMap.put("memberversion", localDataInfo.getMember_version());
				}else {
					hashMap.put("version","");
					hashMap.put("memberversion", "");
				}
				
			}
			if (tokenSP.containsToken()) {
				hashMap.put("token", tokenSP.getToken());
			}else{
				hashMap.put("token", "");
			}
			asyncRequestUtil.requestPost(Constant.request_series_url, hashMap,new AsyncRequestUtil.RequestPostResult() {

				@Override
				public void onSuccess(String result) {
					// A null result ends the call without notifying the caller.
					if (result != null) {
						System.out.println("getSeriesData:" + result);
						// "-1" drops the stored token, asks the user to log in again and reports
						// failure.
						if (result.equals("-1")) {
							tokenSP.removeToken();
							// 用户信息错误，提示重新登录
							Toast.makeText(context, "用户信息错误，请重新登录",Toast.LENGTH_SHORT).show();
							completed.onRequestFailed();
						} else if (result.equals("1")) {
							completed.onRequestSuccess("1");
						} else if (result.startsWith("{")) {
							SeriesDataInfo seriesDataInfo = gson.fromJson(result, SeriesDataInfo.class);
							// Runs before the cache is overwritten, and the caller is notified
							// before SeriesDataManager and seriesDataSP hold the new JSON.
							updataLocalCharas(result);
							tokenSP.setCountry(seriesDataInfo.getCountry());
							completed.onRequestSuccess(result);
							
							SeriesDataManager.getInstance().setSeriesDataInfo(result);
							seriesDataSP.setSeriesData(result);
						} else {
							completed.onRequestFailed();
						}
					}
				}

				@Override
				public void onStart() {
				}

				@Override
				public void onFail(String data) {
					completed.onRequestFailed();
				}
			});
		} else {
			// Offline, the cached JSON is returned as if freshly fetched, or failure if nothing
			// was cached.
			if (seriesDataSP.containsSeriesData()) {
				requestCompleted.onRequestSuccess(seriesDataSP.getSeriesData());
			} else {
				requestCompleted.onRequestFailed();
			}
		}
	}

	/**
	 * 将已下载的角色Id拿出来，与最新角色数据中相应的角色比较版本，
	 * 有更新的角色删除其下载记录和动画信息
	 * 
	 * @param seriesDatas 最新的服务器数据
	 * @param downedList 已下载的角色，每项为 角色Id+_+版本
	 *            downStr.substring(0, downStr.indexOf("_"))：角色Id
	 *            downStr.substring(downStr.indexOf("_") + 1, downStr.length())：角色版本
	 */
	public void updateCharacters(String seriesDatas,List<String> downedList) {
		// Every downloaded key is compared with every character of every server series. Each key
		// must contain "_", since indexOf would give -1 and substring(0, -1) would throw. Example:
		// key "12_3" against server character "12" with version "4" removes the key "12_3" and the
		// animation data stored under "12". Against version "3" it is left alone.
		SeriesDataInfo infos = gson.fromJson(seriesDatas, SeriesDataInfo.class);
		List<String> seriesId = new ArrayList<String>();
		List<SeriesDatas> serverSeries = infos.getSeries();
		for (int i = 0; i < downedList.size(); i++) {
			String downStr = downedList.get(i);
			System.out.println("downStr:" + downedList.get(i));
			for (int j = 0; j < serverSeries.size(); j++) {
				for (int k = 0; k < serverSeries.get(j).getCharacters().size(); k++) {
					if (downStr.substring(0, downStr.indexOf("_"))
							.equals(serverSeries.get(j).getCharacters().get(k).getCharacter_id())) {
						if (downStr.substring(downStr.indexOf("_") + 1,	downStr.length()).equals(serverSeries.get(j).getCharacters().get(k).getCharacter_version_new())) {
							System.out.println("downed:"	+ downStr.substring(downStr.indexOf("_") + 1,downStr.length()) + "\tserver:"+ serverSeries.get(j).getCharacters().get(k).getCharacter_version_new());
							System.out.println("检测到"	+ serverSeries.get(j).getCharacters().get(k).getCharacter_name_cn() + "没有更新");
							// Leaves only the character loop; the remaining series are still
							// scanned for the same key.
							break;
						} else if (!downStr.substring(downStr.indexOf("_") + 1, downStr.length()).equals(serverSeries.get(j).getCharacters().get(k).getCharacter_version_new())) {

							System.out.println("downed:"	+ downStr.substring(downStr.indexOf("_") + 1,downStr.length()) + "\tserver:"+ serverSeries.get(j).getCharacters().get(k).getCharacter_version_new());
							System.out.println("检测到——"	+ serverSeries.get(j).getCharacters().get(k).getCharacter_name_cn()+ "有更新,"+ "角色Id为：" + serverSeries.get(j).getCharacters().get(k).getCharacter_id());
							// Committed per removal, so each deletion is written before the next
							// comparison.
							downloadCharaEt.remove(downStr);
							downloadCharaEt.commit();
							if (charaAnimDataSp.containsCharaAnimData(serverSeries.get(j).getCharacters().get(k).getCharacter_id())) {
								charaAnimDataSp.removeCharaAnimData(serverSeries.get(j).getCharacters().get(k).getCharacter_id());
								System.out.println("检测到——"+ "已删除角色Id为：" + serverSeries.get(j).getCharacters().get(k).getCharacter_id()+ "的动画信息");
							} else {
								System.out.println("检测到——"+ "没有角色Id为：" + serverSeries.get(j).getCharacters().get(k).getCharacter_id()+ "的动画信息");
							}
						}
					}
				}
			}
		}

	}

	/*
	 * 存到SharedPreferences中的key由角色ID+_+角色版本组成
	 * 取出所有key即得到已下载的角色
	 */
	public List<String> getDownloadCharacters() {
		List<String> downedList = new ArrayList<String>();
		// An empty store yields an empty list.
		Map<String, ?> data = downloadCharaSp.getAll();
		for (Map.Entry<String, ?> entry : data.entrySet()) {
			downedList.add(entry.getKey());
		}
		return downedList;
	}

	public void updataLocalCharas(String result) {
		// Skips the comparison when nothing has been downloaded.
		if (downloadCharaSp.getAll().size() > 0) {
			updateCharacters(result, getDownloadCharacters());
		} else {
			System.out.println("没有下载记录");
		}
	}

	public interface WhenRequestCompleted {
		void onRequestSuccess(String result);

		void onRequestFailed();
	}
}
