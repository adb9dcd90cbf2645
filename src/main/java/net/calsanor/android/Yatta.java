/*
 * Shows a grid with one row per item and one column per day, where touching a cell toggles a mark,
 * and keeps marks, colors and reminder settings in a jdbm table. An item's marks are a 5120-byte
 * array whose bit n is day index n, counted from a base day set in onResume; items_ holds row
 * order and the other maps are keyed by item name. onCreate wires buttons and dialogs; onResume
 * restores flagged backups, opens the store, picks the day range, loads data and builds the table;
 * onPause schedules reminder alarms and saves. View ids pack item and day indexes.
 */
package net.calsanor.android;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.app.PendingIntent;
import android.app.TimePickerDialog;
import android.content.ContentResolver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.DialogInterface.OnCancelListener;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.preference.PreferenceManager;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnTouchListener;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.CompoundButton.OnCheckedChangeListener;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;
import android.widget.TimePicker;
import android.widget.Toast;
import android.widget.ToggleButton;

import com.google.ads.AdView;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.TimeZone;

import jdbm.RecordManager;
import jdbm.RecordManagerFactory;
import jdbm.helper.ByteArraySerializer;
import jdbm.htree.HTree;

import net.calsanor.android.util.AdMobUtil;
import net.calsanor.android.util.FileOutputUncaughtExceptionHandler;
import net.calsanor.android.util.FileUtility;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The activity owns the open record manager; loads and saves here go through prop_, and the save
 * methods commit through recMgr_.
 */
public class Yatta extends Activity {
	
	/**
	 * アラームのアクション。
	 */
	public static final String ALARM_ACTION = "YattaAlarmAcion";
	
	/**
	 * アラームに載せるメッセージの名前。
	 */
	public static final String NOTIF_MESSAGE = "YattaNortifMessage";
	
	/**
	 * 定休日設定のキー。
	 */
	private static final String SUNDAY = "sunday";
	/**
	 * Weekday keys read in createTable: a day whose flag is true gets the holiday color in the
	 * date header. Sunday and Saturday default to true and the rest to false.
	 */
	private static final String MONDAY = "monday";
	private static final String TUESDAY = "tuesday";
	private static final String WEDNESDAY = "wednesday";
	private static final String THURSDAY = "thursday";
	private static final String FRIDAY = "friday";
	private static final String SATURDAY = "saturday";
	
	/**
	 * 背景のIDの変数。
	 */
	public static final String BG_URI = "background";
	
	/**
	 * 背景のフィットモードのIDのプライベート変数。
	 */
	private static final String BG_FIT_MODE = "bg_fit_mode";
	
	/**
	 * 背景のフィットモードのパラメータのプライベート変数。
	 */
	private static final String BG_FIT_0 = "bg_fit_0";
	/**
	 * Fit modes used by setBgImage: BG_FIT_0 shrinks by the larger of the width and height ratios
	 * so the whole image fits, BG_FIT_1 by the smaller so the image covers the screen, BG_FIT_3
	 * crops the centre at full size, and any other value, such as BG_FIT_2, stretches each axis to
	 * the screen separately.
	 */
	private static final String BG_FIT_1 = "bg_fit_1";
	private static final String BG_FIT_2 = "bg_fit_2";
	private static final String BG_FIT_3 = "bg_fit_3";
	
	/**
	 * 背景色変更時のSharedPreferenceのキー文字列。
	 */
	public static final String BG_COLOR = "bg_color";
	
	/**
	 * 横向きの場合に、名前にくっつける文字列。
	 */
	public static final String BG_LAND = "_land";
	
	/**
	 * 表示範囲設定のキー。
	 */
	public static final String DISPLAY_RANGE = "display_range";
	
	/**
	 * 表示範囲の語句_IDのパブリック変数。
	 */
	public static final String ALL = "all";
	/**
	 * Values of the DISPLAY_RANGE preference; onResume turns each into startIndex_, and a value it
	 * does not know leaves startIndex_ at 0, the base day, as ALL does.
	 */
	public static final String THREE_YEARS = "three_years";
	public static final String TWO_YEARS = "two_years";
	public static final String A_YEAR = "a_year";
	public static final String HALF_A_YEAR = "half_a_year";
	public static final String THREE_MONTHS = "three_months";
	public static final String TWO_MONTHS = "two_months";
	public static final String A_MONTH = "a_month";
	public static final String A_WEEK = "a_week";
	
	/**
	 * 経過日数表示設定のキー。
	 */
	private static final String SHOW_ELAPSED_DAYS = "show_elapsed_days";
	
	public static final String NO_SAVE = "nosave";
	
	/**
	 * 項目リストのプライベート変数。
	 */
	private static final String ITEM_LIST = "itemList";
	
	/**
	 * 項目名の接頭辞のプライベート変数。
	 */
	private static final String ITEM_NAME_HEADER = "itemName-";
	
	/**
	 * 項目色の接頭辞のプライベート変数。
	 */
	private static final String ITEM_COLOR_HEADER = "itemColor-";
	
	/**
	 * 項目通知フラグの接頭辞のプライベート変数。
	 */
	private static final String ITEM_NOTIF_FLAG_HEADER = "itemNotifFlag-";
	
	/**
	 * 項目通知間隔の接頭辞のプライベート変数。
	 */
	private static final String ITEM_NOTIF_INTERVAL_HEADER = "itemNotifInterval-";
	
	/**
	 * 項目通知時間hの接頭辞のプライベート変数。
	 */
	private static final String ITEM_NOTIF_HOUR_HEADER = "itemNortifHour-";
	
	/**
	 * 項目通知時間mの接頭辞のプライベート変数。
	 */
	private static final String ITEM_NOTIF_MINUTE_HEADER = "itemNortifMinute-";
	
	/**
	 * 項目通知IDの接頭辞のプライベート変数。
	 */
	private static final String ITEM_NOTIF_ID_HEADER = "itemNortifId-";
	
	/**
	 * 項目通知フラグのデフォルト値のプライベート変数。
	 */
	private static final Boolean DEFAULT_NOTIF_FLAG = false;
	
	/**
	 * 項目通知間隔のデフォルト値のプライベート変数。
	 */
	private static final Integer DEFAULT_NOTIF_INTERVAL = 0;
	
	/**
	 * 項目通知時間hのデフォルト値のプライベート変数。
	 */
	private static final Integer DEFAULT_NOTIF_TIME_HOUR = 5;
	
	/**
	 * 項目通知時間mのデフォルト値のプライベート変数。
	 */
	private static final Integer DEFAULT_NOTIF_TIME_MINUTE = 0;

	/**
	 * 復旧したフラグのキー。
	 */
	public static final String RESTORED = "RESTORED";
	
	/**
	 * 項目ごとに持つデータのバイトサイズのプライベート変数。
	 */
	private static final int DATA_BYTE_SIZE = 5120;
	
	/**
	 * jdbm関連のプライベート変数。
	 */
	private static final String DB_FILENAME = "yattadb";
	/**
	 * Name under which the table's record id is stored, so onResume can find and reload the same
	 * table each time the store is opened.
	 */
	private static final String DB_OBJECT_NAME = "yattaobject";
	/**
	 * Set on each onResume from a calendar whose year, month and day are replaced but whose time
	 * of day stays as it was at that call; getIndex counts whole days from this instant. Until
	 * onResume runs they are null and 0.
	 */
	private static Date INDEX_ZERO_DAY = null;
	private static long INDEX_ZERO_DAY_TIME = 0;

	/**
	 * レコードマネージャー。
	 */
	private RecordManager recMgr_;
	
	/**
	 * データを保持しているHashtable。
	 */
	private HTree prop_ = null;
	
	/**
	 * byte[]オブジェクトのシリアライザー。
	 */
	private ByteArraySerializer bas_ = new ByteArraySerializer();
	
	/**
	 * 共通設定オブジェクト。
	 */
	private SharedPreferences pref_;
	
	/**
	 * パブリック変数。
	 */
	public static final int ITEM_NAME_VIEWID				= 1 << 28;
	/**
	 * Id layout: bit 28 marks item names, bit 29 elapsed-day views, bit 30 date header cells, and
	 * bits 28 and 29 together mark grid cells, whose bits 16 to 27 hold the item index and whose
	 * low 16 bits hold the day index. Item 2 at day 5000 gets 0x30000000 | 0x20000 | 0x1388 =
	 * 0x30021388. The packing holds only for fewer than 4096 items and day indexes below 65536.
	 */
	public static final int ITEM_ELAPSED_DAYS_VIEWID		= 1 << 29;
	public static final int DAY_DATA_INDEX_VIEWID			= 1 << 30;
	public static final int ITEM_DATA_INDEX_VIEWID			= 3 << 28;
	/**
	 * Id of the single year-month label in the left header: bits 28 and 30 together, a pair no
	 * other packed id uses.
	 */
	public static final int YEAR_MONTH_VIEW_ID				= ITEM_NAME_VIEWID | DAY_DATA_INDEX_VIEWID;
	/**
	 * Files copied over from the yatta folder on external storage when the RESTORED flag is set;
	 * the first two are the files jdbm keeps for the store opened under DB_FILENAME, the third is
	 * the default shared preferences file.
	 */
	public static final String[] BACKUP_FILE_NAMES = {
			"/data/data/net.calsanor.android/yattadb.lg",
			"/data/data/net.calsanor.android/yattadb.db",
			"/data/data/net.calsanor.android/shared_prefs/net.calsanor.android_preferences.xml"
		};
	
	/**
	 * 開始インデックス。
	 */
	private int startIndex_ = 0;
	
	/**
	 * 終端インデックス。
	 */
	private int endIndex_ = 0;
	
	/**
	 * インスタンス変数。
	 */
	private boolean boot_ = true;
	private AdView adView_ = null;
	/**
	 * Item names in row order; a name's position here is the item index packed into grid cell ids,
	 * and it is shown plus one in the edit dialog.
	 */
	private ArrayList<String> items_ = null;
	/**
	 * Marks per item name: bit n of the array is day index n, least significant bit first, so 5120
	 * bytes cover 40960 days.
	 */
	private HashMap<String, byte[]> bytes_ = null;
	private HashMap<String, Integer> highLightColor_ = null;
	/**
	 * Color for marked cells per item; an item without an entry is drawn with the fixed color
	 * 0x880000FF.
	 */
	private HashMap<String, Integer> onColor_ = null;
	/**
	 * Reminder settings per item name: on or off, extra days to wait after the last mark, and the
	 * hour and minute of day. updateAlarm reads all four, so each item with a true flag needs
	 * entries in the other three.
	 */
	private HashMap<String, Boolean> notifFlag_ = null;
	private HashMap<String, Integer> notifInterval_ = null;
	private HashMap<String, Integer> notifTimeHour_ = null;
	private HashMap<String, Integer> notifTimeMinute_ = null;
	private HashMap<String, Integer> notifId_ = null;
	private int defaultView_ = 0;
	/**
	 * Set to 1 or 2 by onResume for buttons shown or hidden; read once by onPrepareOptionsMenu to
	 * title the toggle item, then reset to 0.
	 */
	private int showButtonFlag_ = 0;
	/**
	 * Add-item dialog content, inflated once in onCreate and reused, so its name field keeps the
	 * last text typed.
	 */
	private View addItemView_ = null;
	private AlertDialog addItemDialog_ = null;
	/**
	 * Color button of the most recently opened edit dialog; updateColorButton paints it as well as
	 * the add dialog's button.
	 */
	private ColorButton editItemColorButton_ = null;
	/**
	 * Name field of the most recently opened edit dialog, filled by the sample-name dialog when a
	 * name is picked.
	 */
	private EditText editItemItemNameEditText_= null;
	/**
	 * Date header and grid scroll views; onCreate registers each with the other so they scroll
	 * together.
	 */
	private RetractiveHorizontalScrollView rightScrollHeader_ = null;
	private RetractiveHorizontalScrollView rightScroll_ = null;
	private String[] sampleItemNames_ = null;
	private AlertDialog sampleItemDialog_ = null;
	private ToggleButton lockButton_ = null;
	/**
	 * Filled by createTable: the x offset of each column where a new month starts, relative to the
	 * first shown column, closed by Integer.MAX_VALUE. dates_ holds the matching dates and so has
	 * one entry fewer than the offsets.
	 */
	public ArrayList<Integer> datesDivideX_ = new ArrayList<Integer>();
	public ArrayList<Date> dates_ = new ArrayList<Date>();
	/**
	 * Background bitmap now shown, handed back to setBgImage on the next resume so it can be
	 * recycled before a new one is made.
	 */
	Bitmap bitmap_ = null;

	/**
	 * Request code for the color chooser; onActivityResult refreshes the color buttons only for
	 * this code with RESULT_OK.
	 */
	public static final int COLOR_CHOOSER = 1;
	
	/**
	 * 24 * 60 * 60 * 1000 milliseconds.
	 */
	private static final int A_DAY_MILLI_SEC = 86400000;
	
	/**
	 * アクティビティが機能作用している際に呼び出される。
	 */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		Log.d("devuser", "devuser onCreate ");

		// The layout must be set before any findViewById below, which would otherwise find
		// nothing.
		setContentView(R.layout.main);
		
		// Installed as the default for every thread in the process that has no handler of its own.
		Thread.setDefaultUncaughtExceptionHandler(new FileOutputUncaughtExceptionHandler(this));
		
		// 広告バナー表示
		if (null == adView_) {
			LinearLayout adContainer = (LinearLayout) findViewById(R.id.adview2);
			if (null != adContainer) {
				// The ad banner goes into the adview2 container only when the layout has one.
				adView_ = (AdView) AdMobUtil.getAdView((String) getText(R.string.ad_id), this, adContainer);
			}
		}
		
		// 共通設定オブジェクト
		pref_ = PreferenceManager.getDefaultSharedPreferences(this);
		
		// Until the agreed flag is stored, the terms dialog opens on every create; declining or
		// cancelling it ends the activity.
		if (!pref_.getBoolean(getResources().getString(R.string.pk_terms_of_use_agreed), false)) {
			this.showTermsOfUseDialog();
		}
		
		// 右スクロールビュー
		rightScrollHeader_ = (RetractiveHorizontalScrollView) findViewById(R.id.right_scroll_header);
		rightScrollHeader_.setHorizontalFadingEdgeEnabled(false);
		rightScroll_ = (RetractiveHorizontalScrollView) findViewById(R.id.right_scroll);
		rightScroll_.setHorizontalFadingEdgeEnabled(false);
		// Gives the grid's scroll view a reference back to this activity.
		rightScroll_.setYatta(this);

		// スクロールの同期
		rightScrollHeader_.addSyncScrollView(rightScroll_);
		rightScroll_.addSyncScrollView(rightScrollHeader_);
		
		// スクロールバーを自動で消す。
		// setScrollbarFadingEnabled(true)が必要
		// 端末依存と思われるのですべて例外を捕捉する。
		try {
			Method method;
			// Looked up by reflection so a platform without this method still runs; any failure
			// only leaves the scroll bars as they were.
			method = rightScrollHeader_.getClass().getMethod("setScrollbarFadingEnabled", new Class[]{boolean.class});
			if (null != method) {
				method.invoke(rightScrollHeader_, new Boolean(true));
			}
			method = rightScroll_.getClass().getMethod("setScrollbarFadingEnabled", new Class[]{boolean.class});
			if (null != method) {
				method.invoke(rightScroll_, new Boolean(true));
			}
		} catch (SecurityException e) {
		} catch (NoSuchMethodException e) {
		} catch (IllegalArgumentException e) {
		} catch (IllegalAccessException e) {
		} catch (InvocationTargetException e) {
		} catch (VerifyError e) {
		}

		// アイテム名
		items_ = new ArrayList<String>();

		// カレンダーデータ
		bytes_ = new HashMap<String, byte[]>();
		
		// アイテム色
		// HashMap<IDEM_NAME, COLOR>
		highLightColor_ = new HashMap<String, Integer>();  // 選択された日の色
		onColor_ = new HashMap<String, Integer>();
		
		// 通知フラグ
		// HashMap<IDEM_NAME, FLAG>
		notifFlag_ = new HashMap<String, Boolean>();
		
		// 通知間隔
		notifInterval_ = new HashMap<String, Integer>();
		
		// 通知時間h
		notifTimeHour_ = new HashMap<String, Integer>();
		
		// 通知時間m
		notifTimeMinute_ = new HashMap<String, Integer>();

		// An exception in any step of this block skips the buttons set up after it; the exception
		// is only printed.
		try {
			Button thinButton = (Button) findViewById(R.id.thin);
			thinButton.setOnClickListener(new OnClickListener() {
				public void onClick(View v) {
					int cellWidth = 0;
					String key = getResources().getString(R.string.pk_cell_width);
					cellWidth = pref_.getInt(key, getResources().getDimensionPixelSize(R.dimen.cell_width));
					// Halving stops once the width is 2 or less: 16 becomes 8, then 4, then 2, and
					// then stays. At 8 or less the cells lose their line margin, as in
					// createTable.
					if (2 < cellWidth) {
						cellWidth = cellWidth / 2;
						SharedPreferences.Editor e = pref_.edit();
						e.putInt(key, cellWidth);
						e.commit();
						updateCellWidth();
					}
				}
			});
			
			Button thickenButton = (Button) findViewById(R.id.thicken);
			thickenButton.setOnClickListener(new OnClickListener() {
				public void onClick(View v) {
					int cellWidth = 0;
					String key = getResources().getString(R.string.pk_cell_width);
					cellWidth = pref_.getInt(key, getResources().getDimensionPixelSize(R.dimen.cell_width));
					// Doubling runs only while the width is below 64: 16 goes to 32 and 64 and
					// then stays, while 40 would still double to 80.
					if (cellWidth < 64) {
						cellWidth = cellWidth * 2;
						SharedPreferences.Editor e = pref_.edit();
						e.putInt(key, cellWidth);
						e.commit();
						updateCellWidth();
					}
				}
			});
			
			Button datepickerButton = (Button) findViewById(R.id.datepicker);
			if (null != datepickerButton) {
				// The picker opens at the date of this onCreate on every click, and the listener
				// writes the chosen date into this same calendar.
				Calendar calendar = Calendar.getInstance();
				int year = calendar.get(Calendar.YEAR);
				int month = calendar.get(Calendar.MONTH);
				int day = calendar.get(Calendar.DAY_OF_MONTH);
				datepickerButton.setOnClickListener(new OnClickListener() {
					public void onClick(View v) {
						DatePickerDialog picker = new DatePickerDialog(
								Yatta.this,
								new DatePickerDialog.OnDateSetListener() {
									public void onDateSet(DatePicker view,
											int year, int monthOfYear,
											int dayOfMonth) {
										calendar.set(year, monthOfYear,
												dayOfMonth);
										// The chosen date becomes a column offset within the
										// displayed range, clamped to 0 through endIndex_ -
										// startIndex_. x assumes each column is cellWidth plus one
										// line thickness, or none at a width of 8 or less, as the
										// table lays them out. Offset 10 with width 16 and
										// thickness 1 gives x = 170.
										int index = getIndex(calendar.getTime());
										index -= Yatta.this.startIndex_;
										int maxX = Yatta.this.endIndex_ - Yatta.this.startIndex_;
										if (maxX < index) {
											index = maxX;
										} else if (index < 0) {
											index = 0;
										}
										String key = getResources().getString(R.string.pk_cell_width);
										int cellWidth = pref_.getInt(key, getResources().getDimensionPixelSize(R.dimen.cell_width));
										int lineThickness = (cellWidth <= 8) ? 0 : getResources().getDimensionPixelSize(R.dimen.line_thickness);
										int x = index * (cellWidth + lineThickness);
										rightScrollHeader_.scrollTo(x,0);
										rightScroll_.scrollTo(x,0);
									}
								}, year, month, day);
						picker.show();
					}
				});
			}
			
			Button scrollLeftButton = (Button) findViewById(R.id.scroll_left);
			scrollLeftButton.setOnClickListener(new OnClickListener() {
				public void onClick(View v) {
					// Posted so the page scroll runs on the UI thread after any pending layout;
					// the header and the grid are scrolled separately by the same step.
					rightScrollHeader_.post(new Runnable() {
						public void run() {
							rightScrollHeader_.pageScroll(View.FOCUS_LEFT);
						}
					});
					rightScroll_.post(new Runnable() {
						public void run() {
							rightScroll_.pageScroll(View.FOCUS_LEFT);
						}
					});
				}
			});
			
			Button scrollRightButton = (Button) findViewById(R.id.scroll_right);
			scrollRightButton.setOnClickListener(new OnClickListener() {
				public void onClick(View v) {
					rightScrollHeader_.post(new Runnable() {
						public void run() {
							rightScrollHeader_.pageScroll(View.FOCUS_RIGHT);
						}
					});
					rightScroll_.post(new Runnable() {
						public void run() {
							rightScroll_.pageScroll(View.FOCUS_RIGHT);
						}
					});
				}
			});
			
			// A full scroll to the right brings both views to the newest column, which is today.
			Button scrollRightEndButton = (Button) findViewById(R.id.scroll_right_end);
			scrollRightEndButton.setOnClickListener(new OnClickListener() {
				public void onClick(View v) {
					rightScrollHeader_.post(new Runnable() {
						public void run() {
							rightScrollHeader_.fullScroll(View.FOCUS_RIGHT);
						}
					});
					rightScroll_.post(new Runnable() {
						public void run() {
							rightScroll_.fullScroll(View.FOCUS_RIGHT);
						}
					});
				}
			});
			
			// The lock state is stored on each click; onResume restores the toggle from it, and
			// the grid cells read the toggle on each touch.
			lockButton_ = (ToggleButton) findViewById(R.id.lock);
			lockButton_.setOnClickListener(new OnClickListener() {
				public void onClick(View v) {
					boolean value = lockButton_.isChecked();
					SharedPreferences.Editor e = pref_.edit();
					e.putBoolean(getResources().getString(R.string.pk_lock), value);
					e.commit();
				}
			});
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		// アイテム名のサンプルを読み込む
		try {
			// The JSON comes from a string resource in which @ stands for a double quote; see
			// getItemSamplesJson.
			String itemSamplesJsonString = getItemSamplesJson();
			if (null != itemSamplesJsonString) {
				JSONObject json = new JSONObject(itemSamplesJsonString);
				JSONArray items = json.getJSONArray("items");
				sampleItemNames_ = new String[items.length()];
				for (int i = 0; i < items.length(); i++) {
					// Each entry of items is itself an array whose first element is the name; the
					// name is trimmed and underscores become spaces, so Go_running shows as Go
					// running.
					sampleItemNames_[i] = ((String) items.getJSONArray(i).get(0)).trim().replaceAll("_", " ");
				}
			}
		} catch (JSONException e) {
			// If parsing fails before the array is made, sampleItemNames_ stays null and both
			// sample buttons are disabled.
			Log.e("", "", e);
		} catch (Exception e) {
			Log.e("", "", e);
		}
		
		if (null != sampleItemNames_) {
			// サンプルダイアログ
			AlertDialog.Builder sampleBuilder = new AlertDialog.Builder(this);
			sampleBuilder.setIcon(R.drawable.icon);
			sampleBuilder.setTitle("Please Select Item Name");
			// A pick fills the add dialog's name field and also the name field of the last opened
			// edit dialog, whichever of the two is showing.
			sampleBuilder.setItems(sampleItemNames_, new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int which) {
					EditText itemNameEditText = (EditText) addItemView_.findViewById(R.id.add_item_dialog_item_name);
					itemNameEditText.setText(sampleItemNames_[which]);
					if (null != editItemItemNameEditText_) {
						editItemItemNameEditText_.setText(sampleItemNames_[which].trim());
					}
				}
			});
			sampleItemDialog_ = sampleBuilder.create();
		}
		
		// アイテム追加ダイアログ
		LayoutInflater factory = LayoutInflater.from(this);
		// Inflated once with no parent; the dialog built from it is reused for every add.
		addItemView_ = factory.inflate(R.layout.add_item_dialog, null);
		final AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setView(addItemView_);
		builder.setMessage(getResources().getString(R.string.add_item));
		// Not cancelable, so only OK or Cancel closes it.
		builder.setCancelable(false);
		builder
		.setPositiveButton(R.string.ok,
					new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int id) {
					
					EditText text = (EditText) addItemView_.findViewById(R.id.add_item_dialog_item_name);
					// An empty name, or one with a comma, which separates the names in ITEM_LIST,
					// closes the dialog without adding anything.
					if (null == text.getText() || (0 == text.length()) || text.getText().toString().contains(",")) {
						return;
					}
					
					//色の取り出し
					float[] hsv = new float[3];
					// The color is the one ColorChooser last stored in preferences, or its
					// defaults when none was stored.
					hsv[0] = pref_.getFloat(ColorChooser.PREF_HSV1, ColorChooser.PREF_HSV_INIT[0]);
					hsv[1] = pref_.getFloat(ColorChooser.PREF_HSV2, ColorChooser.PREF_HSV_INIT[1]);
					hsv[2] = pref_.getFloat(ColorChooser.PREF_HSV3, ColorChooser.PREF_HSV_INIT[2]);
					int opacity = pref_.getInt(ColorChooser.PREF_OPACITY, ColorChooser.OPACITY_INIT);
					
					// A name that already exists is replaced: its marks start empty again, its
					// reminder settings return to defaults and it moves to the last row.
					addItem(text.getText().toString(), Color.HSVToColor(opacity, hsv));

					// The table is rebuilt first; then items, colors and reminder settings are
					// each written and committed.
					createTable();
					saveYattaData();
					saveColorData();
					saveNotifData();
				}
			});
		builder.setNegativeButton(R.string.cancel,
					new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int id) {
					dialog.cancel();
				}
			});

		Button colorButton = (Button) addItemView_.findViewById(R.id.add_item_dialog_item_color_button);
		colorButton.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				// The result comes back through onActivityResult, which repaints the color
				// buttons.
				colorChooser();
			}
		});
		
		Button sampleItemButton = (Button) addItemView_.findViewById(R.id.add_item_dialog_item_sample);
		// Without sample names the button stays disabled, as there is no dialog to open.
		if (null == sampleItemDialog_) {
			sampleItemButton.setEnabled(false);
		} else {
			sampleItemButton.setOnClickListener(new OnClickListener() {
				public void onClick(View v) {
					sampleItemDialog_.show();
				}
			});
		}
		addItemDialog_ = builder.create();
	}

	private String getItemSamplesJson() {
		String s = getResources().getString(R.string.item_name_samples);
		// Turns every @ into a double quote so the resource string becomes JSON text.
		return s.replaceAll("@", "\"");
	}
	
	/**
	 * アクティビティが機能作用する際に呼び出される。
	 */
	@Override
	protected void onResume() {
		super.onResume();

		//*********************************
		// データの復旧
		//*********************************
		// 復旧したフラグを読む。
		// DB を開く前にファイルを上書きする。
		if (pref_.getBoolean(RESTORED, false)) {
			try {
				// The store is closed before its files are overwritten; on the first resume after
				// a restart recMgr_ is still null, and that failure is only logged.
				recMgr_.close();
			} catch (Exception e) {
				Log.i("", "Fail to close recMgr. But we can ignore this. The recMgr may be already closed.");
			}
			try {
				for (String fileName : BACKUP_FILE_NAMES) {
					File out = new File(fileName);
					File in = new File(Environment.getExternalStorageDirectory(), "yatta/" + out.getName());
					FileUtility.copyFile(in, out);
				}
				// The preferences held in memory are read again from the restored file, so the
				// commit below does not write the old ones back over it.
				getSharedPreferences(getPackageName() + "_preferences", MODE_MULTI_PROCESS);
				// 一部のインスタンス変数を初期化する。
				// DB Open 時にデータをロードし直す。
				boot_ = true;
				recMgr_ = null;
				prop_ = null;
				items_ = new ArrayList<String>();
				bytes_ = new HashMap<String, byte[]>();
				highLightColor_ = new HashMap<String, Integer>();
				onColor_ = new HashMap<String, Integer>();
				notifFlag_ = new HashMap<String, Boolean>();
				notifInterval_ = new HashMap<String, Integer>();
				notifTimeHour_ = new HashMap<String, Integer>();
				notifTimeMinute_ = new HashMap<String, Integer>();
			} catch (Exception e) {
				// After a failed copy the store is still reopened below from whatever the files
				// now hold, while the maps keep their earlier contents until the loads replace
				// them.
				recMgr_ = null;
				Toast.makeText(this, R.string.restore_failed, Toast.LENGTH_LONG).show();
				Log.d("devuser", "devuser failed to restore.", e);
			}
			System.gc();
			// 共通設定
			SharedPreferences pref = PreferenceManager.getDefaultSharedPreferences(this);
			SharedPreferences.Editor edit = pref.edit();
			// The flag is cleared whether or not the copy worked, so each setting of the flag
			// leads to one restore attempt.
			edit.putBoolean(RESTORED, false);
			edit.commit();
		}
		
		//*************************************
		// DB の取得
		//*************************************
		if (null == recMgr_) {
			try {
				Log.d("devuser", "devuser B3 ");
				// jdbm opens, or creates, the store's files from this base path in the app's data
				// directory.
				recMgr_ = RecordManagerFactory
						.createRecordManager("/data/data/" + getPackageName() + "/" + DB_FILENAME);
				long recid = recMgr_.getNamedObject(DB_OBJECT_NAME);
				// getNamedObject gives 0 when the name was never set, so the first run creates an
				// empty table and records its id under DB_OBJECT_NAME.
				if (recid != 0) {
					prop_ = HTree.load(recMgr_, recid);
				} else {
					prop_ = HTree.createInstance(recMgr_);
					recMgr_.setNamedObject(DB_OBJECT_NAME, prop_.getRecid());
				}
			} catch (Exception e) {
				// On failure prop_ keeps its old value, null on a first open, and each load and
				// save below catches and logs its own exception.
				Log.d("devuser", "devuser 1", e);
			}
		}
		
		//****************
		// ロック状態の表示
		//****************
		boolean lockFlag = pref_.getBoolean(getResources().getString(R.string.pk_lock), false);
		// The toggle shows the stored lock state, false when it was never set.
		lockButton_.setChecked(lockFlag);
		
		// リストビューの表示／非表示
		View v = findViewById(R.id.list_view);
		ViewGroup.LayoutParams param = null;
		// INVISIBLE still takes layout space, so the height is also set to 0. defaultView_ records
		// 1 for shown and 2 for hidden.
		if (pref_.getBoolean(getResources().getString(R.string.pk_main_view_is_list), true)) {
			v.setVisibility(View.VISIBLE);
			param = v.getLayoutParams();
			param.height = LayoutParams.WRAP_CONTENT;
			v.setLayoutParams(param);
			defaultView_ = 1;
		} else {
			v.setVisibility(View.INVISIBLE);
			param = v.getLayoutParams();
			param.height = 0;
			v.setLayoutParams(param);
			defaultView_ = 2;
		}
		
		// ボタンの表示／非表示
		v = findViewById(R.id.bottoms);
		param = null;
		if (pref_.getBoolean(getResources().getString(R.string.pk_show_buttons), true)) {
			v.setVisibility(View.VISIBLE);
			param = v.getLayoutParams();
			param.height = LayoutParams.WRAP_CONTENT;
			v.setLayoutParams(param);
			showButtonFlag_ = 1;
		} else {
			v.setVisibility(View.INVISIBLE);
			param = v.getLayoutParams();
			param.height = 0;
			v.setLayoutParams(param);
			showButtonFlag_ = 2;
		}
		
		// 背景の登録
		bitmap_ = setBgImage(this, findViewById(R.id.root), (ImageView)findViewById(R.id.bg), bitmap_);
		
		// セル幅設定の初期化
		String key = getResources().getString(R.string.pk_cell_width);
		// Stores the default width once, so later readers and the width buttons start from the
		// same value.
		if (!pref_.contains(key)) {
			SharedPreferences.Editor e2 = pref_.edit();
			e2.putInt(key, getResources().getDimensionPixelSize(R.dimen.cell_width));
			e2.commit();
		}
		
		//*************************************
		// 表示範囲と検索開始・終端Indexの設定
		//*************************************
		//
		// インデックスの基準日を設定
		//
		Calendar cal = Calendar.getInstance();
		// Month 9 is October because Calendar months start at 0; hour, minute and second keep
		// their current values.
		cal.set(2008, 9, 1);  // 2008年10月1日を基準日とする。
		INDEX_ZERO_DAY = cal.getTime();
		INDEX_ZERO_DAY_TIME = cal.getTime().getTime();
		
		Date nowDate = new Date();
		this.startIndex_ = 0;
		// endIndex_ is today's index, and columns run from startIndex_ up to endIndex_ - 1. Column
		// j shows the date base + j + 1 days, so the last column is today: with the base on
		// 2008-10-01 and today 2008-10-11, endIndex_ is 10 and column 9 shows 10/11.
		this.endIndex_ = getIndex(nowDate);

		// A_MONTH applies when no range was ever chosen.
		String displayRange = pref_.getString(DISPLAY_RANGE, A_MONTH);
		if (displayRange.equals(ALL)) {
			startIndex_ = getIndex(INDEX_ZERO_DAY);
		} else if (displayRange.equals(THREE_YEARS) || displayRange.equals(TWO_YEARS) || displayRange.equals(A_YEAR)) {
			int m = 1;
			if (displayRange.equals(THREE_YEARS)) {
				m = 3;
			} else if (displayRange.equals(TWO_YEARS)) {
				m = 2;
			} else if (displayRange.equals(A_YEAR)) {
				m = 1;
			}
			// The deprecated Date constructor takes years since 1900, as getYear returns, and
			// gives midnight of that day m years back; 29 February in a year without it rolls over
			// to 1 March.
			Date startDate = new Date(nowDate.getYear() - m,
								nowDate.getMonth(),
								nowDate.getDate());
			startIndex_ = getIndex(startDate);
		} else if (displayRange.equals(HALF_A_YEAR) || displayRange.equals(THREE_MONTHS) || displayRange.equals(TWO_MONTHS) || displayRange.equals(A_MONTH)) {
			int m = 1;
			if (displayRange.equals(HALF_A_YEAR)) {
				m = 6;
			} else if (displayRange.equals(THREE_MONTHS)) {
				m = 3;
			} else if (displayRange.equals(TWO_MONTHS)) {
				m = 2;
			} else if (displayRange.equals(A_MONTH)) {
				m = 1;
			}
			// Months wrap into the previous year: January minus 3 gives month 9, October, of last
			// year. A day the target month lacks rolls forward, so 31 March minus one month
			// becomes 2 or 3 March.
			int month = nowDate.getMonth() - m;
			int year = nowDate.getYear();
			if (month < 0) {
				month += 12;
				--year;
			}
			Date startDate = new Date(year,
								month,
								nowDate.getDate());
			startIndex_ = getIndex(startDate);
		} else if (displayRange.equals(A_WEEK)) {
			// Seven calendar days back at the same time of day, so a daylight saving change within
			// the week moves no day either.
			Calendar weekAgo = Calendar.getInstance();
			weekAgo.setTime(nowDate);
			weekAgo.add(Calendar.DATE, -7);
			Date startDate = weekAgo.getTime();
			startIndex_ = getIndex(startDate);
		}
		
		// loadYattaData fills items_ and bytes_ from the stored list; the color and reminder loads
		// read the same list, so all maps agree after these three calls.
		loadYattaData();
		loadColorData();
		loadNotifData();

		// An empty store gets one default item, so a first run starts with one row.
		if (0 == items_.size()) {
			// アイテム名の初期化
			addItem(getResources().getString(R.string.item_name_init), Color.HSVToColor(ColorChooser.OPACITY_INIT, ColorChooser.PREF_HSV_INIT));
			saveYattaData();
			saveColorData();
			saveNotifData();
		}
		
		//************************************
		// テーブルを生成
		//************************************
		createTable();

		// アプリが立ち上がった時に右スクロールを右端へ移動する。
		if (boot_) {
			// Posted so the scroll runs after the new table is laid out and fullScroll sees its
			// real width; setMoveOnScrollChanged is switched on at the same moment.
			this.rightScroll_.post(new Runnable() {
				public void run() {
					rightScrollHeader_.setMoveOnScrollChanged(true);
					rightScroll_.setMoveOnScrollChanged(true);
					rightScrollHeader_.post(new Runnable() {
						public void run() {
							rightScrollHeader_.fullScroll(View.FOCUS_RIGHT);
						}
					});
					rightScroll_.post(new Runnable() {
						public void run() {
							rightScroll_.fullScroll(View.FOCUS_RIGHT);
						}
					});
				}
			});
			boot_ = false;
		}
	}

	/**
	 * 他のアクティビティが機能作用する際に呼び出される。
	 */
	@Override
	protected void onPause() {
		super.onPause();
		// Alarms are rescheduled from the in-memory settings before the marks and colors are
		// saved; reminder settings themselves are saved where they are edited.
		updateAlarm();
		saveYattaData();
		saveColorData();
	}
	
	/**
	 * アクティビティが破棄される際に呼び出される。
	 */
	@Override
	protected void onDestroy() {
		super.onDestroy();
		try {
			// Closing can fail when the manager never opened; this is only logged.
			recMgr_.close();
		} catch (Exception e) {
			Log.i("", "Fail to close recMgr. But we can ignore this. The recMgr may be already closed.");
		}
		System.gc();
	}
	
	/**
	 * オプションメニューを生成するときに呼び出される。
	 */
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		MenuInflater inflater = getMenuInflater();
		inflater.inflate(R.menu.options_menu, menu);
		return true;
	}
	
	/**
	 * オプションメニューが表示される前に呼ばれる。
	 */
	@Override
	public boolean onPrepareOptionsMenu(Menu menu) {
		// showButtonFlag_ comes from onResume; the item's title is set from it once and the flag
		// reset, after which switchButtons keeps the title in step.
		if (showButtonFlag_ != 0) {
			MenuItem button = menu.findItem(R.id.switch_button);
			if(showButtonFlag_ == 1){
				button.setTitle(R.string.hide_buttons);
			} else {
				button.setTitle(R.string.show_buttons);				
			}
			showButtonFlag_ = 0;
		}
		return true;
	}

	/**
	 * オプションメニューの項目が選択されたときに呼び出される。
	 */
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// handled stays true for the four items handled here; any other item goes to the
		// superclass handler.
		boolean handled = true;
		switch (item.getItemId()) {
		case R.id.add_item:
			addItem();
			break;
		case R.id.preference:
			{
				Intent i = new Intent(this, YattaPreference.class);
				startActivity(i);
			}
			break;
		case R.id.switch_button:
			switchButtons(item);
			break;

		case R.id.about:
			{
				Intent i = new Intent(this, About.class);
				startActivity(i);
			}
			break;

		default:
			handled = super.onContextItemSelected(item);
			break;
		}
		return handled;
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		switch(requestCode) {
		case COLOR_CHOOSER:
			if (resultCode == RESULT_OK) {
				// Only a successful chooser result repaints the buttons; on cancel they keep the
				// previous color.
				updateColorButton();
			}
			break;
		}
	}
	
	/**
	 * 選択中の色を色ボタンに反映する。
	 */
	protected void updateColorButton() {
		// Builds the color from the same HSV and opacity preferences that ColorChooser writes and
		// the OK handlers read, so the buttons show what OK would store.
		int color;
		float[] hsv = new float[3];
		hsv[0] = pref_.getFloat(ColorChooser.PREF_HSV1, ColorChooser.PREF_HSV_INIT[0]);
		hsv[1] = pref_.getFloat(ColorChooser.PREF_HSV2, ColorChooser.PREF_HSV_INIT[1]);
		hsv[2] = pref_.getFloat(ColorChooser.PREF_HSV3, ColorChooser.PREF_HSV_INIT[2]);
		int opacity = pref_.getInt(ColorChooser.PREF_OPACITY, ColorChooser.OPACITY_INIT);
		color = Color.HSVToColor(opacity, hsv);
		ColorButton colorButton = (ColorButton) addItemView_.findViewById(R.id.add_item_dialog_item_color_button);
		if (null != colorButton) {
			colorButton.setBackgroundColor(color);
		}
		if (null != editItemColorButton_) {
			editItemColorButton_.setBackgroundColor(color);
		}
	}

	/**
	 * 色選択画面を開く。
	 */
	protected void colorChooser() {
		Intent intent = new Intent(this, ColorChooser.class);
		startActivityForResult(intent, COLOR_CHOOSER);
	}
	
	/**
	 * 項目の追加。
	 */
	private void addItem() {
		addItemDialog_.show();
	}
	
	/**
	 * 項目の編集。
	 */
	private void editItem(View v) {
		// Only item name views call this, and their ids are ITEM_NAME_VIEWID plus the row index,
		// so the subtraction gives that index.
		int itemIndex = v.getId() - ITEM_NAME_VIEWID;
		String itemName = items_.get(itemIndex);
		LayoutInflater factory = LayoutInflater.from(this);
		final View view = factory.inflate(R.layout.edit_item_dialog, null);
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setView(view);
		builder.setMessage(getResources().getString(R.string.edit_item));
		builder
		.setPositiveButton(R.string.ok,
					new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int id) {
					
					EditText text = (EditText) view.findViewById(R.id.edit_item_dialog_item_name);
					// An empty name or one with a comma changes nothing, as in the add dialog, nor
					// does a name that another item already has.
					if (null == text.getText() || (0 == text.length()) || text.getText().toString().contains(",")
							|| (!itemName.equals(text.getText().toString()) && items_.contains(text.getText().toString()))) {
						return;
					}
					
					//色の取り出し
					float[] hsv = new float[3];
					hsv[0] = pref_.getFloat(ColorChooser.PREF_HSV1, ColorChooser.PREF_HSV_INIT[0]);
					hsv[1] = pref_.getFloat(ColorChooser.PREF_HSV2, ColorChooser.PREF_HSV_INIT[1]);
					hsv[2] = pref_.getFloat(ColorChooser.PREF_HSV3, ColorChooser.PREF_HSV_INIT[2]);
					int opacity = pref_.getInt(ColorChooser.PREF_OPACITY, ColorChooser.OPACITY_INIT);

					CheckBox nCheck = (CheckBox) view.findViewById(R.id.edit_item_dialog_notification_check);
					TextView nIntervalTextView = (TextView) view.findViewById(R.id.edit_item_dialog_n_interval);
					TextView nTimeTextView = (TextView) view.findViewById(R.id.edit_item_dialog_n_time);
					// The time text is set only below or by the time picker, in HH:MM form, so it
					// splits into hour and minute.
					String[] nTimeStr = nTimeTextView.getText().toString().split(":");
					
					boolean nFlag = nCheck.isChecked();
					int nInterval = Integer.parseInt(nIntervalTextView.getText().toString());
					int nTimeHour = Integer.parseInt(nTimeStr[0]);
					int nTimeMinute = Integer.parseInt(nTimeStr[1]);
					// The item is edited at its old index first, since editItem looks up the old
					// name there; only then is it moved.
					editItem(itemIndex, text.getText().toString(), Color.HSVToColor(opacity, hsv), nFlag, nInterval, nTimeHour, nTimeMinute);
					
					TextView indexText = (TextView) view.findViewById(R.id.edit_item_dialog_index);
					// The shown index is one-based and kept between 1 and the item count by the
					// plus and minus buttons.
					int newIndex = Integer.parseInt((String) indexText.getText()) - 1;
					if (newIndex != itemIndex) {
						changeItemIndex(itemIndex, newIndex);
					}

					// Saving rewrites the stored list in the new order, and the rebuild makes the
					// row indexes in view ids match items_ again.
					saveYattaData();
					saveColorData();
					saveNotifData();
					createTable();
				}
			});
		builder.setNegativeButton(R.string.cancel,
					new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int id) {
					dialog.cancel();
				}
			});
		final AlertDialog alert = builder.create();
		
		// Kept in a field so the sample-name dialog can fill this dialog's name.
		editItemItemNameEditText_ = (EditText) view.findViewById(R.id.edit_item_dialog_item_name);
		editItemItemNameEditText_.setText(itemName);
		
		Button sampleItemButton = (Button) view.findViewById(R.id.edit_item_dialog_item_sample);
		if (null == sampleItemDialog_) {
			sampleItemButton.setEnabled(false);
		} else {
			sampleItemButton.setOnClickListener(new OnClickListener() {
				public void onClick(View v) {
					sampleItemDialog_.show();
				}
			});
		}
		
		editItemColorButton_ = (ColorButton) view.findViewById(R.id.edit_item_dialog_item_color_button);
		Integer color = onColor_.get(itemName);
		if (null != color) {
			// The item's color is copied into the chooser preferences, so the chooser opens at it
			// and OK reads it back unchanged unless a new color is picked; with no stored color
			// the last chosen color stays.
			SharedPreferences.Editor e = pref_.edit();
			float[] hsv = new float[3];
			Color.colorToHSV(color, hsv);
			e.putFloat(ColorChooser.PREF_HSV1, hsv[0]);
			e.putFloat(ColorChooser.PREF_HSV2, hsv[1]);
			e.putFloat(ColorChooser.PREF_HSV3, hsv[2]);
			e.putInt(ColorChooser.PREF_OPACITY, Color.alpha(color));
			e.commit();
		}
		if (null != color) {
			editItemColorButton_.setBackgroundColor(color);
		}
		
		editItemColorButton_.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				colorChooser();
			}
		});
		
		Button removeItemButton = (Button) view.findViewById(R.id.edit_item_dialog_remove);
		removeItemButton.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(Yatta.this);
                dialogBuilder.setTitle(getResources().getString(R.string.remove_item_conf_title));
                dialogBuilder.setMessage(getResources().getString(R.string.remove_item_conf_msg));
                dialogBuilder.setPositiveButton(R.string.ok,
                		new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog, int id) {
								// After removal and saving, the table is rebuilt and the edit
								// dialog closed, since its item no longer exists.
								removeItem(itemName);
								saveYattaData();
								saveColorData();
								saveNotifData();
								createTable();
								alert.cancel();
							}
						});
                dialogBuilder.setNegativeButton(R.string.cancel, 
                		new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog, int id) {
								dialog.cancel();
							}
						});
                final AlertDialog alert2 = dialogBuilder.create();
                alert2.show();
			}
		});
		
		TextView indexText = (TextView) view.findViewById(R.id.edit_item_dialog_index);
		// Shown one-based: row 0 appears as 1.
		indexText.setText(Integer.toString(itemIndex + 1));
		
		Button plusIndexButton = (Button) view.findViewById(R.id.edit_item_dialog_plus_index);
		plusIndexButton.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				int index = Integer.parseInt((String) indexText.getText()) + 1;
				// The largest allowed value is the item count, that is, the last row.
				if (index < items_.size() + 1) {
					indexText.setText(Integer.toString(index));
				}
			}
		});
		
		Button minusIndexButton = (Button) view.findViewById(R.id.edit_item_dialog_minus_index);
		minusIndexButton.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				int index = Integer.parseInt((String) indexText.getText()) - 1;
				if (0 < index) {
					indexText.setText(Integer.toString(index));
				}
			}
		});
		
		TextView nIntervalLabel = (TextView) view.findViewById(R.id.edit_item_dialog_n_interval_label);
		
		TextView nInterval = (TextView) view.findViewById(R.id.edit_item_dialog_n_interval);
		nInterval.setText(Integer.toString(notifInterval_.get(itemName)));
		nInterval.setOnTouchListener(new OnTouchListener() {
			public boolean onTouch(View v, MotionEvent event) {
				return false;
			}
		});
		
		//日数の加算
		Button plusNIntervalButton = (Button) view.findViewById(R.id.edit_item_dialog_plus_n_interval);
		plusNIntervalButton.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				int index = Integer.parseInt((String) nInterval.getText()) + 1;
				// Together with the minus button this keeps the interval within 0 to 999 days.
				if (index < 1000) {
					nInterval.setText(Integer.toString(index));
				}
			}
		});
		
		//日数の減算
		Button minusNIntervalButton = (Button) view.findViewById(R.id.edit_item_dialog_minus_n_interval);
		minusNIntervalButton.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				int index = Integer.parseInt((String) nInterval.getText()) - 1;
				if (0 <= index) {
					nInterval.setText(Integer.toString(index));
				}
			}
		});
		
		TextView nTimeLabel = (TextView) view.findViewById(R.id.edit_item_dialog_n_time_label);
		
		TextView nTime = (TextView) view.findViewById(R.id.edit_item_dialog_n_time);
		// Entries exist for each loaded or added item, because loadNotifData fills in defaults and
		// addItem sets them.
		String hour = Integer.toString(notifTimeHour_.get(itemName));
		// 0 ～ 9 の時は 0 を付ける
		if (hour.length() == 1){
			hour = "0" + hour;
		}
		String minute = Integer.toString(notifTimeMinute_.get(itemName));
		// 0 ～ 9 の時は 0 を付ける
		if (minute.length() == 1) {
			minute = "0" + minute;	
		}
		nTime.setText(hour + ":" + minute);
		
		Button editNTimeButton = (Button) view.findViewById(R.id.edit_item_dialog_edit_n_time);
		editNTimeButton.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				// The picker opens at the time shown: the stored one, or the last pick in this dialog.
				String[] shownTime = nTime.getText().toString().split(":");
				TimePickerDialog picker = new TimePickerDialog(
						Yatta.this,
						new TimePickerDialog.OnTimeSetListener() {
							public void onTimeSet(TimePicker view, int hourOfDay, int minute) {
								// Only the text changes; OK reads the time from it, and Cancel
								// leaves the stored time as it was.
								String hourStr = Integer.toString(hourOfDay);
								// 0 ～ 9 の時は 0 を付ける
								if (hourStr.length() == 1){
									hourStr = "0" + hourStr;
								}
								String minuteStr = Integer.toString(minute);
								// 0 ～ 9 の時は 0 を付ける
								if (minuteStr.length() == 1) {
									minuteStr = "0" + minuteStr;
								}
								nTime.setText(hourStr + ":" + minuteStr);								
							}
						},
						Integer.parseInt(shownTime[0]),
						Integer.parseInt(shownTime[1]), true);
				picker.show();		
			}
		});
		
		//通知の有無のチェックボタン
		CheckBox notificationCheck = (CheckBox) view.findViewById(R.id.edit_item_dialog_notification_check);
		// The reminder controls are enabled only while the box is checked; the same states are set
		// just below from the stored flag.
		notificationCheck.setOnCheckedChangeListener(new OnCheckedChangeListener() {			
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				nIntervalLabel.setEnabled(isChecked);
				nInterval.setEnabled(isChecked);
				nTimeLabel.setEnabled(isChecked);
				nTime.setEnabled(isChecked);
				plusNIntervalButton.setEnabled(isChecked);
				minusNIntervalButton.setEnabled(isChecked);
				editNTimeButton.setEnabled(isChecked);	
			}
		});
		boolean flag = notifFlag_.get(itemName);
		notificationCheck.setChecked(flag);
		nIntervalLabel.setEnabled(flag);
		nInterval.setEnabled(flag);
		nTimeLabel.setEnabled(flag);
		nTime.setEnabled(flag);
		plusNIntervalButton.setEnabled(flag);
		minusNIntervalButton.setEnabled(flag);
		editNTimeButton.setEnabled(flag);
		
		alert.show();
	}
	
	/**
	 * リストビューの表示／非表示を切り替える。
	 */
	void switchMainView(MenuItem item) {
		// Toggles the list view, changes the menu item's title and icon to offer the other view,
		// and stores the choice for onResume.
		View v = findViewById(R.id.list_view);
		SharedPreferences.Editor e = pref_.edit();
		
		if (v.isShown()) {
			v.setVisibility(View.INVISIBLE);
			ViewGroup.LayoutParams param = v.getLayoutParams();
			param.height = 0;
			v.setLayoutParams(param);
			item.setTitle(R.string.switch_to_list);
			item.setIcon(R.drawable.ic_menu_agenda);
			e.putBoolean(getResources().getString(R.string.pk_main_view_is_list), false);
		} else {
			v.setVisibility(View.VISIBLE);
			ViewGroup.LayoutParams param = v.getLayoutParams();
			param.height = LayoutParams.WRAP_CONTENT;
			v.setLayoutParams(param);
			item.setTitle(R.string.switch_to_calender);
			item.setIcon(R.drawable.ic_menu_today);
			e.putBoolean(getResources().getString(R.string.pk_main_view_is_list), true);
		}
		e.commit();
	}

	/**
	 * ボタンの表示／非表示を切り替える。
	 */
	void switchButtons(MenuItem item) {
		// Same toggle for the button bar: the menu title then offers the opposite action, and the
		// stored flag is what onResume applies.
		View v = findViewById(R.id.bottoms);
		SharedPreferences.Editor e = pref_.edit();
		
		if (v.isShown()) {
			v.setVisibility(View.INVISIBLE);
			ViewGroup.LayoutParams param = v.getLayoutParams();
			param.height = 0;
			v.setLayoutParams(param);
			item.setTitle(R.string.show_buttons);
			e.putBoolean(getResources().getString(R.string.pk_show_buttons), false);
		} else {
			v.setVisibility(View.VISIBLE);
			ViewGroup.LayoutParams param = v.getLayoutParams();
			param.height = LayoutParams.WRAP_CONTENT;
			v.setLayoutParams(param);
			item.setTitle(R.string.hide_buttons);
			e.putBoolean(getResources().getString(R.string.pk_show_buttons), true);
		}
		e.commit();
	}
	
	/**
	 * 日付から日の部分を除いた年月の文字列を作る。
	 * @param date
	 * @return 年月の文字列
	 */
	private String getYearMonth(Date date) {
		// Starts from the locale's medium date pattern and strips the day field, so month and year
		// keep the locale's order and separators.
		String formatS = ((SimpleDateFormat)DateFormat.getDateInstance(DateFormat.MEDIUM)).toPattern();
		// An era-year pair becomes a four-digit year, and a two-digit year is widened when no
		// four-digit one is present.
		formatS = formatS.replace("Gy", "yyyy");
		if (formatS.indexOf("yyyy") == -1) {
			formatS = formatS.replace("yy", "yyyy");
		}
		int index;
		int length;
		// Finds the day field, dd or d, and then removes it together with one neighbouring
		// separator.
		if ((index = formatS.indexOf("dd")) != -1) {
			length = 2;
		} else {
			length =  1;
			index = formatS.indexOf("d");
		}
		if (index != -1) {
			// Day first: the field and the character after it go, so d MMM yyyy becomes MMM yyyy.
			if (index - 1 < 0) {
				formatS = formatS.replace(formatS.substring(0, length + 1), "");
			} else if (formatS.length() <= index + length) {
				formatS = formatS.replace(formatS.substring(index - 1, formatS.length()), "");
			} else if (formatS.charAt(index - 1) == '\'') {
				formatS = formatS.replace(formatS.substring(index, index + length), "");
				formatS = formatS.replace("\'日\'", "");
			} else {
				// Otherwise the field and the separator before it go: MMM d, yyyy becomes MMM,
				// yyyy.
				formatS = formatS.replace(formatS.substring(index - 1, index + length), "");
			}
		}
		SimpleDateFormat sdf = new SimpleDateFormat(formatS);
		return sdf.format(date);
	}
	
	/**
	 * セルの幅を更新する。
	 */
	private void updateCellWidth() {
		// Resizes the existing cells in place rather than rebuilding the table, finding each by
		// its packed id; the width and margin rule matches createTable.
		int itemSize = items_.size();
		View child = null;
		String key;
		
		key = getResources().getString(R.string.pk_cell_width);
		int cellWidth = pref_.getInt(key, getResources().getDimensionPixelSize(R.dimen.cell_width));
		
		for (int i = this.startIndex_; i < this.endIndex_; ++i) {
			child = findViewById(DAY_DATA_INDEX_VIEWID | i);
			TableRow.LayoutParams params = (TableRow.LayoutParams) child.getLayoutParams();
			params.width = cellWidth;
			// At widths of 8 or less the line margin is dropped, so thin cells run together.
			if (cellWidth <= 8) {
				params.rightMargin = 0;
			} else {
				params.rightMargin = getResources().getDimensionPixelSize(R.dimen.line_thickness);
			}
			child.setLayoutParams(params);
		}
		for (int j = 0; j < itemSize; ++j) {
			for (int i = this.startIndex_; i < this.endIndex_; ++i) {
				// Same id packing as createTable: item j in bits 16 and up, day i in the low 16
				// bits.
				child = findViewById(ITEM_DATA_INDEX_VIEWID | (j << 16) | i);
				TableRow.LayoutParams params = (TableRow.LayoutParams) child.getLayoutParams();
				params.width = cellWidth;
				if (cellWidth <= 8) {
					params.rightMargin = 0;
				} else {
					params.rightMargin = getResources().getDimensionPixelSize(R.dimen.line_thickness);
				}
				child.setLayoutParams(params);
			}
		}
	}
	
	/**
	 * テーブルを生成する。
	 */
	private void createTable() {
		// Clears and rebuilds all four tables from items_, bytes_ and the preferences: the left
		// header with the month label, the left table with names and elapsed days, the date header
		// and the grid.
		int itemSize = items_.size();
		TableRow.LayoutParams param = null;
		
		int sheetColor = pref_.getInt("sheet_color", this.getResources().getColor(R.color.back));
		int fontColor = pref_.getInt("font_color", this.getResources().getColor(R.color.font));
		boolean showElapsedDays = pref_.getBoolean(SHOW_ELAPSED_DAYS, true);
		
		// 左ヘッダー表の生成
		
		// テーブルレイアウトの設定
		TableLayout leftTableHeader = (TableLayout) findViewById(R.id.left_table_header);
		leftTableHeader.removeAllViews();
		ViewGroup.LayoutParams p1 = leftTableHeader.getLayoutParams();
		// Without the elapsed-days column the left side is narrower by that column's width and two
		// line thicknesses.
		if (showElapsedDays) {
			p1.width = getResources().getDimensionPixelSize(R.dimen.left_width);
		} else {
			p1.width = getResources().getDimensionPixelSize(R.dimen.left_width)
							- getResources().getDimensionPixelSize(R.dimen.elapsed_day_width)
							- getResources().getDimensionPixelSize(R.dimen.line_thickness) * 2;
		}
		leftTableHeader.setLayoutParams(p1);
		
		{
			// Row の生成
			TableRow row = new TableRow(this);
			// View の生成
			TextView child = new TextView(this);
			param = new TableRow.LayoutParams();
			if (showElapsedDays) {
				param.width = getResources().getDimensionPixelSize(R.dimen.subject_width)
								+ getResources().getDimensionPixelSize(R.dimen.elapsed_day_width)
								+ getResources().getDimensionPixelSize(R.dimen.line_thickness);
				// Spanning two columns lets the month label cover both the name and the
				// elapsed-days columns.
				param.span = 2;
			} else {
				param.width = getResources().getDimensionPixelSize(R.dimen.subject_width);
				param.span = 1;
			}
			param.height = LayoutParams.WRAP_CONTENT;
			param.topMargin = getResources().getDimensionPixelSize(R.dimen.line_thickness);
			param.leftMargin = getResources().getDimensionPixelSize(R.dimen.line_thickness);
			param.rightMargin = getResources().getDimensionPixelSize(R.dimen.line_thickness);
			child.setId(YEAR_MONTH_VIEW_ID);
			child.setLayoutParams(param);
			child.setGravity(Gravity.CENTER_HORIZONTAL);
			child.setBackgroundColor(sheetColor);
			child.setTextColor(fontColor);
			child.setText(getYearMonth(new Date()));
			// View を Row に設定。
			row.addView(child);
			// Row を TableLayout に設定。
			leftTableHeader.addView(row);
		}

		// 左表の生成
		
		// テーブルレイアウトの設定
		TableLayout leftTable = (TableLayout) findViewById(R.id.left_table);
		leftTable.removeAllViews();
		ViewGroup.LayoutParams p2 = leftTable.getLayoutParams();
		if (showElapsedDays) {
			p2.width = getResources().getDimensionPixelSize(R.dimen.left_width);
		} else {
			p2.width = getResources().getDimensionPixelSize(R.dimen.left_width)
							- getResources().getDimensionPixelSize(R.dimen.elapsed_day_width)
							- getResources().getDimensionPixelSize(R.dimen.line_thickness) * 2;
		}
		leftTable.setLayoutParams(p2);
		
		for (int i = 0; i < itemSize; ++i){
			// row の生成
			TableRow row = new TableRow(this);
			// item name の生成
			TextView child = new TextView(this);
			// The name view's id holds its row index, which editItem reads back.
			child.setId(ITEM_NAME_VIEWID + i);  // item の場合は ITEM_NAME_* を設定する
			param = new TableRow.LayoutParams();
			param.width = getResources().getDimensionPixelSize(R.dimen.subject_width);
			param.topMargin = getResources().getDimensionPixelSize(R.dimen.line_thickness);
			param.leftMargin = getResources().getDimensionPixelSize(R.dimen.line_thickness);
			param.height = LayoutParams.FILL_PARENT;
			child.setLayoutParams(param);
			child.setGravity(Gravity.CENTER);
			child.setBackgroundColor(sheetColor);
			child.setTextColor(fontColor);
			child.setText(items_.get(i));
			// Every touch event is consumed; the edit dialog opens on release.
			child.setOnTouchListener(new View.OnTouchListener() {
				public boolean onTouch(View v, MotionEvent event) {
					if (event.getAction() == MotionEvent.ACTION_UP) {
						editItem(v);
					}
					return true;
				}
			});
			// 結合
			row.addView(child);
			
			if (showElapsedDays) {
				// elapsed days
				child = new TextView(this);
				param = new TableRow.LayoutParams();
				param.width = getResources().getDimensionPixelSize(R.dimen.elapsed_day_width);
				param.height = getResources().getDimensionPixelSize(R.dimen.cell_height);
				param.topMargin = getResources().getDimensionPixelSize(R.dimen.line_thickness);
				param.leftMargin = getResources().getDimensionPixelSize(R.dimen.line_thickness);
				param.rightMargin = getResources().getDimensionPixelSize(R.dimen.line_thickness);
				// Given the name id first and the elapsed-days id once added; the final id is the
				// one updateElapsedDays looks up.
				child.setId(ITEM_NAME_VIEWID + i);  // item の場合は ITEM_NAME_* を設定する
				child.setLayoutParams(param);
				child.setGravity(Gravity.CENTER);
				child.setBackgroundColor(sheetColor);
				child.setTextColor(fontColor);
				child.setText("-");
				// 結合
				row.addView(child);
				// elapsed days の View に id を付ける。
				child.setId(ITEM_ELAPSED_DAYS_VIEWID + i);  // elapsed daysの場合は ITEM_ELAPSED_DAYS_*を設定する
			}
			
			// leftTable に追加
			leftTable.addView(row);
		}

		// 右ヘッダー表の生成
		
		// テーブルレイアウトの設定
		TableLayout rightTableHeader = (TableLayout) findViewById(R.id.right_table_header);
		rightTableHeader.removeAllViews();

		String key = getResources().getString(R.string.pk_cell_width);
		// Read once for all header and grid cells of this build.
		int cellWidth = pref_.getInt(key, getResources().getDimensionPixelSize(R.dimen.cell_width));
		
		//定休日表示用に必要
		SharedPreferences pref = PreferenceManager.getDefaultSharedPreferences(this);
		boolean sunday = pref.getBoolean(SUNDAY, true);
		boolean monday = pref.getBoolean(MONDAY, false);
		boolean tuesday = pref.getBoolean(TUESDAY, false);
		boolean wednesday = pref.getBoolean(WEDNESDAY, false);
		boolean thursday = pref.getBoolean(THURSDAY, false);
		boolean friday = pref.getBoolean(FRIDAY, false);
		boolean saturday = pref.getBoolean(SATURDAY, true);
		// Reused for every column and reset to the base day each time.
		Calendar cal = Calendar.getInstance();
			
		{
			TableRow row = new TableRow(this);
			
			// Date 表示の設定
			int thisM = -1;
			// Both scroll views are reset before the month offsets below are refilled.
			this.rightScrollHeader_.reset();
			this.rightScroll_.reset();
			this.datesDivideX_.clear();
			this.dates_.clear();
			for (int j = this.startIndex_; j < this.endIndex_; ++j){
				TextView child = new TextView(this);
				param = new TableRow.LayoutParams();
				param.width = cellWidth;
				param.height = LayoutParams.WRAP_CONTENT;
				param.topMargin = getResources().getDimensionPixelSize(R.dimen.line_thickness);
				if (cellWidth <= 8) {
					param.rightMargin = 0;
				} else {
					param.rightMargin = getResources().getDimensionPixelSize(R.dimen.line_thickness);
				}
				child.setId(DAY_DATA_INDEX_VIEWID | j);
				child.setLayoutParams(param);
				child.setGravity(Gravity.CENTER);
				child.setBackgroundColor(sheetColor);
				child.setTextColor(fontColor);
				child.setMaxLines(1);
				
				// Column j shows base + j + 1 days, so with the base on 1 October, column 30 shows
				// 1 November, labelled 11/1.
				cal.setTime(INDEX_ZERO_DAY);
				cal.add(Calendar.DATE, j + 1);
				int m = cal.get(Calendar.MONTH);
				if (m != thisM) {
					// Recorded at the first shown column, since thisM starts at -1, and wherever
					// the month changes. With width 16 and margin 1, a change at column offset 20
					// gives x = 340.
					this.datesDivideX_.add((j - this.startIndex_) * (param.rightMargin + cellWidth));
					this.dates_.add(cal.getTime());
					thisM = m;
				}
				int day = cal.get(Calendar.DATE);
				if (day == 1) {
					child.setText(Integer.toString(cal.get(Calendar.MONTH) + 1)
							+ "/" + Integer.toString(day));
				} else {
					child.setText(Integer.toString(day));
				}
				
				//定休日設定表示用の処理
				int dayOfWeek = cal.get(Calendar.DAY_OF_WEEK);
				
				// The holiday color replaces the sheet color on flagged weekdays.
				if (dayOfWeek == Calendar.SUNDAY){
					if (sunday){
						child.setBackgroundColor(getResources().getColor(R.color.holiday_color));
					}
				} else if (dayOfWeek == Calendar.MONDAY){
					if (monday){
						child.setBackgroundColor(getResources().getColor(R.color.holiday_color));
					}
				} else if (dayOfWeek == Calendar.TUESDAY){
					if (tuesday){
						child.setBackgroundColor(getResources().getColor(R.color.holiday_color));
					}
				} else if (dayOfWeek == Calendar.WEDNESDAY){
					if (wednesday){
						child.setBackgroundColor(getResources().getColor(R.color.holiday_color));
					}
				} else if (dayOfWeek == Calendar.THURSDAY){
					if (thursday){
						child.setBackgroundColor(getResources().getColor(R.color.holiday_color));
					}
				} else if (dayOfWeek == Calendar.FRIDAY){
					if (friday){
						child.setBackgroundColor(getResources().getColor(R.color.holiday_color));
					}
				} else if (dayOfWeek == Calendar.SATURDAY){
					if (saturday){
						child.setBackgroundColor(getResources().getColor(R.color.holiday_color));
					}
				}
				row.addView(child);
			}
			// Integer.MAX_VALUE closes the list after the last month start.
			this.datesDivideX_.add(Integer.MAX_VALUE);
			rightTableHeader.addView(row);
		}

		// 右表の生成

		// テーブルレイアウトの設定
		TableLayout rightTable = (TableLayout) findViewById(R.id.right_table);
		rightTable.removeAllViews();
		
		for (int i = 0; i < itemSize; ++i) {
			// Looked up once per row; null means the row is drawn with the fixed fallback color.
			Integer onColor = onColor_.get(items_.get(i));  // 選択された日（item）の色
			
			// row の生成
			TableRow row = new TableRow(this);
			
			// それぞれの item に対する日付分のデータテーブルの生成
			for (int j = this.startIndex_; j < this.endIndex_; ++j) {
				TextView child = new TextView(this);
				param = new TableRow.LayoutParams();
				param.width = cellWidth;
				param.height = getResources().getDimensionPixelSize(R.dimen.cell_height);
				param.topMargin = getResources().getDimensionPixelSize(R.dimen.line_thickness);
				if (cellWidth <= 8) {
					param.rightMargin = 0;
				} else {
					param.rightMargin = getResources().getDimensionPixelSize(R.dimen.line_thickness);
				}
				child.setLayoutParams(param);
				child.setId(ITEM_DATA_INDEX_VIEWID | (i << 16) | j);
				// 表示用色
				if (getBitAt(i, j)) {
					if (null != onColor) {
						child.setBackgroundColor(onColor);
					} else {
						child.setBackgroundColor(0x880000FF);
					}
				} else {
					// off 状態
					child.setBackgroundColor(sheetColor);
					child.setTextColor(fontColor);
				}
				child.setOnTouchListener(new View.OnTouchListener() {
					public boolean onTouch(View v, MotionEvent event) {
						if (!lockButton_.isChecked()
									|| (v.getId() & 0xffff) == endIndex_ - 1) {  // ロックされていないか最終日の場合は変更可能。
							if (event.getAction() == MotionEvent.ACTION_UP) {
								// Clearing bit 28 leaves bit 29 above the item field, so shifting
								// right by 16 and keeping 12 bits gives the item index, and the
								// low 16 bits give the day: 0x30021388 gives item 2, day 5000.
								int id = 0xefffffff & v.getId();
								int itemIndex = id >>> 16 & 0xfff;
								int dataIndex = 0xffff & id;
								if(getBitAt(itemIndex, dataIndex)){
									v.setBackgroundColor(sheetColor);
									switchBitAt(itemIndex, dataIndex);
									// Each toggle writes all items and commits at once.
									saveYattaData();
								} else {
									if (null != onColor) {
										v.setBackgroundColor(onColor);
									} else {
										v.setBackgroundColor(0x880000FF);
									}
									switchBitAt(itemIndex, dataIndex);
									saveYattaData();
								}
								// The elapsed-days count follows a change to the latest mark
								// straight away.
								updateElapsedDays(itemIndex);
							}
						}
						return true;
					}
				});
				row.addView(child);
			}
			
			rightTable.addView(row);
		}
		
		// Run after both tables are built, since the elapsed-days views must exist.
		for (int i = 0; i < items_.size(); ++i) {
			updateElapsedDays(i);
		}

		Log.d("devuser", "devuser C1");
		// Asks the root view to lay out again for the new tables.
		findViewById(R.id.root).requestLayout();
	}
	
	/**
	 * 項目の経過日数を更新する。
	 * @param itemIndex
	 */
	void updateElapsedDays(int itemIndex) {
		// The scan starts at today's column, endIndex_ - 1, and goes down to index 0, so marks
		// before the shown range still count. With endIndex_ 100 and the latest mark at 97 the
		// view shows 2; a mark today shows 0; no mark leaves last at -1, giving endIndex_ days.
		boolean showElapsedDays = pref_.getBoolean(SHOW_ELAPSED_DAYS, true);
		// 経過日数を計測
		if (showElapsedDays) {
			TextView elapsedDaysView = (TextView) findViewById(itemIndex + ITEM_ELAPSED_DAYS_VIEWID);
			int last;
			for (last = this.endIndex_ - 1; 0 <= last; --last) {
				if (getBitAt(itemIndex, last)) {
					break;
				}
			}
			int days = (this.endIndex_ - 1 - last);
			// Gaps longer than 365 days show -, including items never marked once the base day
			// lies more than a year back.
			if (365 < days) {
				elapsedDaysView.setText("-");
			} else {
				elapsedDaysView.setText(Integer.toString(days));
			}
		}
	}
	
	/**
	 * Public so callers outside this activity can set the left header's month label for any date.
	 */
	public void updateYearMonth(Date date) {
		TextView v = (TextView) findViewById(YEAR_MONTH_VIEW_ID);
		v.setText(getYearMonth(date));
	}

	/**
	 * レコードマネージャーからitemList内に保存されているitemを名前として一つずつ取り出し
	 * Idをitemnortifidから取り出す。
	 */
	private void loadNotifId(){
		//recmanager(jdbm)からitemListを取り出す
		try {
			// Same pattern as the other loads: names come from the stored comma list, and names
			// without a stored id are left out.
			String allItemName = (String) prop_.get(ITEM_LIST);
			if (null == allItemName) {
				allItemName = "";
			}
			if (0 != allItemName.length()) {
				//カンマ区切りのデータを切り出して配列に代入
				String[] itemNames = allItemName.split(",");
				notifId_.clear();
				for (String itemName : itemNames) {
					if (0 == itemName.length()) {
						continue;
					}
					Integer notifData = (Integer) prop_.get(ITEM_NOTIF_ID_HEADER + itemName);
					if (null != notifData) {
						notifId_.put(itemName, notifData);
					}
				}
			}
		} catch(Exception e) {
			Log.i("", "Error : loadNotifId()");
			e.printStackTrace();
		}
	}
	
	/**
	 * notifIdをレコードマネージャーに保存する。
	 */
	private void saveNotifId() {
		try {
			// Writes each id under its prefixed key and commits only when the map has entries.
			if (!notifId_.isEmpty()) {
				for (Iterator<Map.Entry<String, Integer>>
							it = notifId_.entrySet().iterator(); it.hasNext(); ) {
					Map.Entry<String, Integer> entry = it.next();
					prop_.put(ITEM_NOTIF_ID_HEADER + entry.getKey(), entry.getValue());
				}
				recMgr_.commit();
			}
		} catch(Exception e) {
			Log.i("", "Error : saveNotifId()");
			e.printStackTrace();
		}
	}
	
	/**
	 * 通知のお知らせに関するデータをアイテムごとにレコードマネージャーから取り出す。
	 */
	private void loadNotifData() {
		//recmanager(jdbm)からitemListを取り出す
		try {
			// Reads the stored name list rather than items_, so it does not depend on
			// loadYattaData having run first.
			String allItemName = (String)prop_.get(ITEM_LIST);
			if (null == allItemName) {
				allItemName = "";
			}
			if (0 != allItemName.length()) {
				//カンマ区切りのデータを切り出して配列に代入
				String[] itemNames = allItemName.split(",");
				// The maps are cleared only when a list exists; with none, whatever they hold
				// stays.
				notifFlag_.clear();
				notifInterval_.clear();
				notifTimeHour_.clear();
				notifTimeMinute_.clear();
				for (String itemName : itemNames) {
					// Empty names come from a list such as a,,c, as removeItem leaves it; split
					// already drops the empty part after the final comma.
					if (0 == itemName.length()) {
						continue;
					}
					Boolean flag = (Boolean) prop_.get(ITEM_NOTIF_FLAG_HEADER + itemName);
					if (null != flag) {
						notifFlag_.put(itemName, flag);
					} else {
						// Missing values get defaults, so every listed item ends with entries in
						// all four maps.
						notifFlag_.put(itemName, DEFAULT_NOTIF_FLAG);						
					}
					Integer interval = (Integer) prop_.get(ITEM_NOTIF_INTERVAL_HEADER + itemName);
					if (null != interval) {
						notifInterval_.put(itemName, interval);
					} else {
						notifInterval_.put(itemName, DEFAULT_NOTIF_INTERVAL);
					}
					Integer hour = (Integer) prop_.get(ITEM_NOTIF_HOUR_HEADER + itemName);
					if (null != hour) {
						notifTimeHour_.put(itemName, hour);
					} else {
						notifTimeHour_.put(itemName, DEFAULT_NOTIF_TIME_HOUR);
					}
					Integer minute = (Integer) prop_.get(ITEM_NOTIF_MINUTE_HEADER + itemName);
					if (null != minute) {
						notifTimeMinute_.put(itemName, minute);
					} else {
						notifTimeMinute_.put(itemName, DEFAULT_NOTIF_TIME_MINUTE);
					}
				}		
			}
		} catch(Exception e) {
			Log.i("", "Error : loadNotifData()");
			e.printStackTrace();
		}
	}
	
	/**
	 * 各アイテムの通知に関するmapをレコードマネージャーに保存する。
	 */
	private void saveNotifData() {
		try {
			// Each non-empty map is written under its own key prefix and committed separately;
			// only names present in the maps are written.
			if (!notifFlag_.isEmpty()) {
				for (Iterator<Map.Entry<String, Boolean>>
							it = notifFlag_.entrySet().iterator(); it.hasNext(); ) {
					Map.Entry<String, Boolean> entry = it.next();
					if (null != entry) {
						prop_.put(ITEM_NOTIF_FLAG_HEADER + entry.getKey(), entry.getValue());						
					}
				}
				recMgr_.commit();
			}
			if (!notifInterval_.isEmpty()) {
				for (Iterator<Map.Entry<String, Integer>>
					it = notifInterval_.entrySet().iterator(); it.hasNext(); ) {
						Map.Entry<String, Integer> entry = it.next();
					if (null != entry) {
						prop_.put(ITEM_NOTIF_INTERVAL_HEADER + entry.getKey(), entry.getValue());						
					}
				}
				recMgr_.commit();
			}
			if (!notifTimeHour_.isEmpty()) {
				for (Iterator<Map.Entry<String, Integer>>
					it = notifTimeHour_.entrySet().iterator(); it.hasNext(); ) {
						Map.Entry<String, Integer> entry = it.next();
					if (null != entry) {
						prop_.put(ITEM_NOTIF_HOUR_HEADER + entry.getKey(), entry.getValue());						
					}
				}
				recMgr_.commit();
			}
			if (!notifTimeMinute_.isEmpty()) {
				for (Iterator<Map.Entry<String, Integer>>
					it = notifTimeMinute_.entrySet().iterator(); it.hasNext(); ) {
						Map.Entry<String, Integer> entry = it.next();
					if (null != entry) {
						prop_.put(ITEM_NOTIF_MINUTE_HEADER + entry.getKey(), entry.getValue());						
					}
				}
				recMgr_.commit();
			}
		} catch(Exception e) {
			Log.i("", "Error : saveNotifData()");
			e.printStackTrace();
		}
	}
	
	/**
	 * アイテムの色データをレコードマネージャから取り出す。
	 */
	private void loadColorData() {
		//recmanager(jdbm)からitemListを取り出す
		try {
			String allItemName = (String)prop_.get(ITEM_LIST);
			if (null == allItemName) {
				allItemName = "";
			}
			// Only items with a stored color get an entry; the others are drawn with the fallback
			// color.
			if (0 != allItemName.length()) {
				String[] itemNames = allItemName.split(",");
				onColor_.clear();
				for (String itemName : itemNames) {
					if (0 == itemName.length()){
						continue;
					}
					Integer color = (Integer)prop_.get(ITEM_COLOR_HEADER + itemName);
					if (null != color){
						onColor_.put(itemName, color);
					}
				}
			}
		} catch(Exception e) {
			Log.i("", "Error : loadColorData()");
			e.printStackTrace();
		}
	}
	
	/**
	 * アイテムの色のデータをレコードマネージャに保存する。
	 */
	private void saveColorData(){
		try {
			if (!onColor_.isEmpty()) {
				for (Iterator<Map.Entry<String, Integer>>
							it = onColor_.entrySet().iterator(); it.hasNext(); ) {
					Map.Entry<String, Integer> entry = it.next();
					if (null != entry) {
						prop_.put(ITEM_COLOR_HEADER + entry.getKey(), entry.getValue());						
					}
				}
				recMgr_.commit();
			}
		} catch (Exception e) {
			Log.i("", "Error : saveColorData()");
			e.printStackTrace();
		}
	}
	
	/**
	 * レコードマネージャーからアイテムごとにデータを取り出す。
	 */
	private void loadYattaData() {
		//recmanager(jdbm)からitemListを取り出す
		try {
			String allItemName = (String)prop_.get(ITEM_LIST);
			if (null == allItemName) {
				allItemName = "";
			}
			// With no stored list, items_ and bytes_ keep their current contents; onResume then
			// adds the default item if items_ is empty.
			if (0 != allItemName.length()) {
				String[] itemNames = allItemName.split(",");
				bytes_.clear();
				items_.clear();
				for (String itemName : itemNames) {
					if (0 == itemName.length()){
						continue;
					}
					// ByteArraySerializer passes a byte array through unchanged in both
					// directions, so this is the stored bitset itself; a missing key gives null
					// and so a fresh zeroed array.
					byte[] bytes = bas_.serialize(prop_.get(ITEM_NAME_HEADER + itemName));
					if (null == bytes){
						bytes = new byte[DATA_BYTE_SIZE];
					}
					bytes_.put(itemName, bytes);
					// Row order follows the stored list.
					items_.add(itemName);
				}
			}
		} catch(Exception e) {
			Log.i("", "Error : loadYattaData()");
			e.printStackTrace();
		}
	}

	/**
	 * アイテムのデータをレコードマネージャに保存する。
	 */
	private void saveYattaData() {
		try {
			// Builds the list with a trailing comma, such as a,b, for items a and b, writes each
			// bitset under itemName- plus its name, then stores the list and commits. With no
			// items nothing is written.
			if (!items_.isEmpty()) {
				StringBuilder builder = new StringBuilder();
				for (String itemName : items_) {
					builder.append(itemName).append(",");
					Object obj = bas_.deserialize(bytes_.get(itemName));
					prop_.put(ITEM_NAME_HEADER + itemName, obj);
				}
				prop_.put(ITEM_LIST, builder.toString());
				recMgr_.commit();
			}
		} catch (Exception e) {
			Log.i("", "Error : saveYattaData()");
			e.printStackTrace();
		}
	}

	/**
	 * 項目名から項目のインデックスを求める。
	 * @return 項目のインデックス
	 */
	private int getItemIndex(String itemName) {
		// Linear search by exact name; an unknown name throws IllegalArgumentException instead of
		// returning -1.
		int index = -1;
		for (int i = 0; i < items_.size(); ++i) {
			if (itemName.equals(items_.get(i))) {
				index = i;
				break;
			}
		}
		if (-1 == index) {
			throw new IllegalArgumentException("itemName is not found.");
		}
		return index;
	}
	
	/**
	 * アイテムの追加を行う。既存の項目名と同じ名前が存在する場合は、上書き。
	 * @param itemName
	 */
	private void addItem(String itemName, int color) {
		// A fresh zeroed bitset replaces any existing one, and removing before adding moves an
		// existing name to the last row, so the list holds it only once.
		byte[] bytes = new byte[DATA_BYTE_SIZE];
		bytes_.put(itemName, bytes);
		items_.remove(itemName);
		items_.add(itemName);
		// 色関連
		highLightColor_.put(itemName, color);
		onColor_.put(itemName, color);
		// 通知関連
		notifFlag_.put(itemName, DEFAULT_NOTIF_FLAG);
		notifInterval_.put(itemName, DEFAULT_NOTIF_INTERVAL);
		notifTimeHour_.put(itemName, DEFAULT_NOTIF_TIME_HOUR);
		notifTimeMinute_.put(itemName, DEFAULT_NOTIF_TIME_MINUTE);
	}

	/**
	 * アイテムの変更を行う。
	 * @param itemIndex
	 * @param newItemName
	 */
	private void editItem(int itemIndex, String newItemName, int color, boolean nFlag, int nInterval, int nTimeHour, int nTimeMinute) {
		String oldItemName = items_.get(itemIndex);
		
		// A rename cancels the old name's alarm, since alarms are matched by the item name set as
		// the intent type, and moves the bitset to the new name at the same row.
		if (!oldItemName.equals(newItemName)) {
			// アラームをキャンセル
			cancelAlarm(oldItemName);
			
			items_.remove(itemIndex);
			items_.add(itemIndex, newItemName);
			bytes_.put(newItemName, bytes_.get(oldItemName));
			bytes_.remove(oldItemName);
			onColor_.remove(oldItemName);
			
			highLightColor_.remove(oldItemName);
			notifFlag_.remove(oldItemName);
			notifInterval_.remove(oldItemName);
			notifTimeHour_.remove(oldItemName);
			notifTimeMinute_.remove(oldItemName);
		}
		// 色の変更に対応
		onColor_.put(newItemName, color);
		// 通知設定を更新する
		highLightColor_.put(newItemName, color);
		notifFlag_.put(newItemName, nFlag);
		notifInterval_.put(newItemName, nInterval);
		notifTimeHour_.put(newItemName, nTimeHour);
		notifTimeMinute_.put(newItemName, nTimeMinute);
	}

	/**
	 * アイテムの順序を入れ替える。
	 * @param oldItemIndex
	 * @param newItemIndex
	 */
	private void changeItemIndex(int oldItemIndex, int newItemIndex) {
		// oldItem をコピー。
		String item = this.items_.get(oldItemIndex);
		// oldItem 削除。
		this.items_.remove(oldItemIndex);
		// oldItem を newItem の箇所にコピー。
		this.items_.add(newItemIndex, item);
	}

	/**
	 * アイテム削除時にすべてのデータを削除する。
	 * @param itemName
	 */
	private void removeItem(String itemName) {
		// アラームをキャンセル
		cancelAlarm(itemName);
		
		String itemList = "";
		try {
			// DBからitemListを取り出す。
			itemList = (String) prop_.get(ITEM_LIST);
		} catch (IOException e1) {
			e1.printStackTrace();
		}
		// itemListから一致している項目を削除する。
		int found = itemList.indexOf(itemName);
		if(found != -1) {
			itemList = itemList.substring(0, found) + itemList.substring(found + itemName.length());
		}
		
		try {
			// 再び保存する
			prop_.put(ITEM_LIST, itemList);
		} catch (IOException e) {
			e.printStackTrace();
		}
		// Marks, colors and reminder settings leave memory for this name.
		bytes_.remove(itemName);
		items_.remove(itemName);
		highLightColor_.remove(itemName);
		onColor_.remove(itemName);
		// 通知フラグ削除
		notifFlag_.remove(itemName);
		// 通知間隔削除
		notifInterval_.remove(itemName);
		// 通知時間h削除
		notifTimeHour_.remove(itemName);
		// 通知時間m削除
		notifTimeMinute_.remove(itemName);
	}

	/**
	 * アラームをキャンセルする。
	 * @param itemName
	 */
	private void cancelAlarm(String itemName) {
		// アラームを解除
		AlarmManager am;
		// Builds the same intent as updateAlarm, with the action, the receiver class, the item
		// name as type and request code 0; PendingIntent matching ignores extras, so this finds
		// the alarm set for that item.
		am= (AlarmManager) getSystemService(Context.ALARM_SERVICE);
		Intent intent = new Intent(this, YattaAlarmReceiver.class);
		intent.setAction(Yatta.ALARM_ACTION);
		intent.setType(itemName);
		PendingIntent alarmIntent = PendingIntent.getBroadcast(this, 0, intent, 0);
		am.cancel(alarmIntent);
	}

	/**
	 * 基準日からの日数を求める。
	 * @param date
	 * @return
	 */
	private int getIndex(Date date){
		// Whole days of local time since the base instant, truncated toward zero: each instant
		// takes its zone offset, so a daylight saving change between them moves no day. Anything
		// less than one day after the base gives 0.
		TimeZone zone = TimeZone.getDefault();
		// Example: a base of 1 October 15:00 and a date of 11 October 14:00 in the same zone are 9
		// days and 23 hours apart, giving 9.
		return (int) ((date.getTime() + zone.getOffset(date.getTime()) - INDEX_ZERO_DAY_TIME - zone.getOffset(INDEX_ZERO_DAY_TIME))/A_DAY_MILLI_SEC);
	}
	
	/**
	 * BitSet内のindex番目のビットデータが立っているかを確認する。
	 * @param itemIndex
	 * @param index
	 * @return
	 */
	private boolean getBitAt(int itemIndex, int index){
		return getBitAt(items_.get(itemIndex), index);
	}
	
	/**
	 * BitSet内のindex番目のビットデータが立っているかを確認する。
	 * @param itemName
	 * @param index
	 * @return
	 */
	private boolean getBitAt(String itemName, int index){
		boolean ret = false;
		// データサイズ以内にあるかのチェック。
		if (index < DATA_BYTE_SIZE * 8) {
			byte[] bytes = bytes_.get(itemName);
			if(null != bytes){
				int i = index / 8;
				int bitNum = index % 8;
				// The byte is sign-extended to int before the shift, but only the lowest bit is
				// kept, so the sign does not change the result.
				if ((bytes[i] >>> bitNum & 0x01) != 0) {
					ret = true;
				}
			}
		}
		return ret;
	}

	/**
	 * BitSet内のindex番目のビットデータを反転する。
	 * @param itemIndex
	 * @param index
	 */
	private void switchBitAt(int itemIndex, int index){
		switchBitAt(items_.get(itemIndex), index);
	}
	
	/**
	 * BitSet内のindex番目のビットデータを反転する。
	 * @param itemName
	 * @param index
	 */
	private void switchBitAt(String itemName, int index){
		// データサイズ以内にあるかのチェック。
		if(index < DATA_BYTE_SIZE * 8){
			byte[] bytes = bytes_.get(itemName);
			if(null != bytes){
				int i = index / 8;
				// XOR with the mask flips just that bit: index 19 flips mask 0x08 in byte 2.
				// Out-of-range indexes and unknown items change nothing.
				int bitNum = 1 << (index % 8);
				bytes[i] = (byte)(bytes[i] ^ bitNum);
				// The same array goes back; bytes_ already held it.
				bytes_.put(itemName, bytes);
			}
		}
	}
	
	/**
	 * 利用規約を画面に表示する。
	 */
	private void showTermsOfUseDialog() {
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setTitle(getResources().getString(R.string.terms_of_use_title));
		// Closing the dialog with Back also ends the activity, as declining does; only agreeing
		// stores the flag.
		builder.setOnCancelListener(new OnCancelListener() {
			public void onCancel(DialogInterface dialog) {
				finish();
			}
		});
		builder.setMessage(getResources().getString(R.string.terms_of_use_msg));
		builder.setPositiveButton(getResources().getString(R.string.terms_of_use_agree), new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int whichButton) {
				SharedPreferences.Editor editor = pref_.edit();
				editor.putBoolean(getResources().getString(R.string.pk_terms_of_use_agreed), true);
				editor.commit();
			}
		});
		builder.setNegativeButton(getResources().getString(R.string.terms_of_use_difagree), new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int whichButton) {
				finish();
			}
		});
		builder.show();
	}

	/**
	 * 最後に達成した日の getBitAt() でのインデックスを求める。
	 */
	private int getLastIndex(String itemName) {
		// Starts at the index of now and walks down to the latest set bit; returns -1 when the
		// item has none.
		int lastIndex = getIndex(new Date());
		
		while (0 <= lastIndex){
			if(!getBitAt(itemName, lastIndex)){
				lastIndex--;
			} else {
				break;
			}
		}
		
		return lastIndex;
	}

	/**
	 * アラームを新たに設定し直す。
	 */
	private void updateAlarm() {
		Calendar cal = Calendar.getInstance();
		// Seconds and milliseconds are cleared so the alarm falls on the minute; the hour and
		// minute are set per item below.
		cal.set(Calendar.SECOND, 0);
		cal.set(Calendar.MILLISECOND, 0);
		Date now = new Date();
		int nowIndex = getIndex(now);
		long nowTime = now.getTime();
		
		AlarmManager am = (AlarmManager) getSystemService(Context.ALARM_SERVICE);

		//通知フラグに基づいてループ
		for (Iterator<Map.Entry<String, Boolean>>
					it = notifFlag_.entrySet().iterator(); it.hasNext(); ) {
			Map.Entry<String, Boolean> flagEntry = it.next();
			String itemName = flagEntry.getKey();
			
			//フラグが true
			if (flagEntry.getValue()) {
				// todayAlarmTime becomes today at the item's hour and minute.
				cal.set(Calendar.HOUR_OF_DAY, notifTimeHour_.get(itemName));
				cal.set(Calendar.MINUTE, notifTimeMinute_.get(itemName));
				
				long todayAlarmTime = cal.getTime().getTime();
				long tomorrowAlarmTime = todayAlarmTime + A_DAY_MILLI_SEC;
				int lastIndex = getLastIndex(itemName);
				// Example: today's index 100 and the latest mark at 99, the column showing today,
				// with interval 0 give index 101 and an alarm tomorrow at the set time; interval 2
				// moves it to three days ahead.
				int nextAlarmIndex = lastIndex + notifInterval_.get(itemName) + 2;
				
				long nextAlarmTime = todayAlarmTime + (long) (nextAlarmIndex - nowIndex) * A_DAY_MILLI_SEC;
				
				// A time already past, as for an item with no marks whose lastIndex is -1, falls
				// back to today's time if that is still ahead, else the same time tomorrow.
				if (nextAlarmTime < nowTime) {
					if (todayAlarmTime < nowTime) {
						nextAlarmTime = tomorrowAlarmTime;
					} else {
						nextAlarmTime = todayAlarmTime;
					}
				}
				
				Intent intent = new Intent(this, YattaAlarmReceiver.class);
				intent.setAction(Yatta.ALARM_ACTION);
				intent.setType(itemName);
				intent.putExtra(Yatta.NOTIF_MESSAGE, itemName);
				// Request code 0 for every item; the item name as type keeps each item's intent
				// distinct, and setting an alarm again for the same intent replaces the earlier
				// one.
				PendingIntent alarmIntent = PendingIntent.getBroadcast(this, 0, intent, 0);
				// RTC_WAKEUP fires at that wall-clock time even while the device sleeps.
				am.set(AlarmManager.RTC_WAKEUP, nextAlarmTime, alarmIntent);
			//フラグが false
			} else {
				// Items with reminders off have any pending alarm cancelled.
				cancelAlarm(itemName);
			}
		}
	}

	/**
	 * 背景画像を更新する。
	 */
	public static Bitmap setBgImage(Activity activity, View root, ImageView bgView, Bitmap bitmap) {
		// Returns the bitmap now shown, which the caller passes in next time; when no image path
		// is set, the passed bitmap comes back unchanged.
		Bitmap bmap = bitmap;
		SharedPreferences pref = PreferenceManager.getDefaultSharedPreferences(activity);
		Resources res = activity.getResources();
		Configuration c = activity.getResources().getConfiguration();
		String land;
	    // Landscape reads its own keys, each with the _land suffix, so portrait and landscape keep
	    // separate backgrounds.
	    if (c.orientation == Configuration.ORIENTATION_LANDSCAPE) {
	    	land = Yatta.BG_LAND;
	    } else {
	    	land = "";
	    }
	    
		root.requestLayout();

		// 保存されている背景色で背景を更新する。
		// 取得できなかった時は既定の背景色にする。
		int nowColor = pref.getInt(BG_COLOR + land, res.getColor(R.color.bg_color));
		// The background color applies with or without an image.
		root.setBackgroundColor(nowColor);
		
		try {
			String path = pref.getString(Yatta.BG_URI + land, null);
			bgView.setScaleType(ImageView.ScaleType.CENTER);
			// With no image chosen, the built-in drawable shows as the view's background.
			if (path == null) {
				bgView.setImageBitmap(null);
				bgView.setBackgroundResource(R.drawable.fish);
			} else {
				bgView.setBackgroundResource(0);
	
				ContentResolver cr = activity.getContentResolver();
				
				// 画像のフィットモードを読み込む
				String fit = pref.getString(Yatta.BG_FIT_MODE + land, Yatta.BG_FIT_0);
			      
			    Uri uri = Uri.parse(path);
			    BitmapFactory.Options bm_opt;
			    
			    bm_opt = new BitmapFactory.Options();
			    // InputStream は読み込み終わったら Close する。
			    InputStream is = cr.openInputStream(uri);
			    // Decoding fills bm_opt.outWidth and outHeight with the image size used below.
			    Bitmap orgBmap = BitmapFactory.decodeStream(is, null, bm_opt);
			    is.close();
			    DisplayMetrics metrics = new DisplayMetrics();  
			    activity.getWindowManager().getDefaultDisplay().getMetrics(metrics);  
			    int wScreen = metrics.widthPixels;
			    int hScreen = metrics.heightPixels;
			    
			    // 縮小率の計算
			    float fw = ((float)bm_opt.outWidth / (float)wScreen);
			    float fh = ((float)bm_opt.outHeight / (float)hScreen);
			    double widthScale = fw;
			    double heightScale = fh;
			    
			    if (fit.equals(Yatta.BG_FIT_0)) {
			    	widthScale = Math.max(widthScale, heightScale);  // 大きい方を優先
				    heightScale = widthScale;
			    } else if (fit.equals(Yatta.BG_FIT_1)) {
			    	widthScale = Math.min(widthScale, heightScale);  // 小さい方を優先
				    heightScale = widthScale;
			    }

			    // 以前の Bitmap は使い終わったら recycle する。
				if (null != bmap && !bmap.isRecycled()) {
					bmap.recycle();
					bmap = null;
				}
				
				if (fit.equals(Yatta.BG_FIT_3)) {
					// Crop mode keeps a screen-sized window from the centre at full scale; with
					// the 1000x500 image on 480x800 the window starts at x 260, y 0 and is 480 by
					// 500.
					int xo = 0;
					int yo = 0;
					int xt = wScreen;
					int yt = hScreen;
					if(bm_opt.outWidth <= wScreen){
						xt = bm_opt.outWidth;
					} else {
						xo = (bm_opt.outWidth - wScreen) / 2;						
					}
					if(bm_opt.outHeight <= hScreen){
						yt = bm_opt.outHeight;
					} else {
						yo = (bm_opt.outHeight - hScreen) / 2;						
					}
					// createBitmap can return the source itself when the window covers it whole,
					// so the copy keeps the shown bitmap apart from the original that is recycled
					// below.
					bmap = Bitmap.createBitmap(orgBmap, xo, yo, xt, yt).copy(orgBmap.getConfig(), true);
				} else {
					bmap = Bitmap.createScaledBitmap(orgBmap,
													(int)((float)bm_opt.outWidth / widthScale + 0.5f),
													(int)((float)bm_opt.outHeight / heightScale + 0.5f),
													false);
				}

				// The full-size decoded image is freed once the displayed bitmap exists.
				if (null != orgBmap && !orgBmap.isRecycled()) {
					orgBmap.recycle();
				}
				orgBmap = null;

				bgView.setImageBitmap(bmap);
			}
		} catch (ClassCastException e) {
			// Decoding and file errors are only logged; the bitmap returned is then the old one or
			// null, depending on how far the steps got.
			Log.d("devuser", "devuser ", e);
		} catch (Exception e) {
			Log.d("devuser", "devuser ", e);
		}
		return bmap;
	}
}
