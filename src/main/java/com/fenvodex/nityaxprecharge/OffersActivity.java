/*
 * Shows a list of recharge offers and lets the user order one. onCreate reads the saved
 * credentials into static AppUtils fields and fetches the offer list on a background thread. A
 * main-thread Handler then parses the JSON reply into OfferBean objects and hands them to
 * OfferAdapter. Each row shows its image from a local download folder or starts a
 * DownloadImageTask. Tapping the image or the web button opens a details dialog, and the book
 * buttons open an order form. The order form recomputes quantity × price and checks the minimum
 * quantity, then posts an OFFERBOOK request on another thread. The raw server reply is shown in an
 * info dialog.
 */
package com.fenvodex.nityaxprecharge;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.os.StrictMode;
import android.preference.PreferenceManager;
import android.text.Editable;
import android.text.TextWatcher;
import android.text.method.ScrollingMovementMethod;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager.LayoutParams;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import java.io.File;
import java.io.FilenameFilter;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Inflates its layout into linearContentLayout and writes its title into txtHeader; both are
 * inherited from BaseActivity.
 */
public class OffersActivity extends BaseActivity {
	/**
	 * Filled only by the offer-list handler. OfferAdapter receives this same list object rather
	 * than a copy.
	 */
	List<OfferBean> offerList = new ArrayList<OfferBean>();
	private ListView lvoffer;
	Context context;
	 
	/**
	 * Starts the single offer-list request. Results arrive later through the thread's Handler, so
	 * the ListView stays empty until the reply has been parsed.
	 */
	public void onCreate(final Bundle savedInstanceState) 
	{
		super.onCreate(savedInstanceState);
	 	 
		// The offers layout is added into the base screen's content container instead of replacing
		// the whole content view.
		LayoutInflater inflater = (LayoutInflater) this.getSystemService(LAYOUT_INFLATER_SERVICE);
		inflater.inflate(R.layout.offers, linearContentLayout);
		
		txtHeader.setText("Recharge Offers");
		context=this;
		try {
			// On API levels above 9 the thread policy is replaced with one that permits
			// everything. Any exception from this is ignored.
			if (Build.VERSION.SDK_INT > Build.VERSION_CODES.GINGERBREAD) {
				StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder().permitAll().build();
				StrictMode.setThreadPolicy(policy);
			}
		} catch (Exception e) {
		}
		lvoffer = (ListView)findViewById(R.id.lvoffer);
		
		SharedPreferences sharedPrefs = PreferenceManager.getDefaultSharedPreferences(this);
			 // The stored values are copied into static fields because the booking threads read
			 // AppUtils directly when they build the POST body. Missing preferences become empty
			 // strings.
			 AppUtils.RECHARGE_REQUEST_MOBILENO=sharedPrefs.getString("username", "");
		 	AppUtils.RECHARGE_REQUEST_PIN=sharedPrefs.getString("pin", "");
		 	// Parsed offers are appended in a loop, so the list is emptied first.
		 	offerList.clear();
		 	 
			String parameter = "https://recharge.example/ReCharge/APIAndroid.aspx?Mob=<mobile_number>&pin=<pin>&Cmd=OFFERLIST&source=ANDROID";
		 	// URLEncoder escapes characters such as '$' and '\', so the encoded value carries no
		 	// special meaning as a replaceAll replacement string. For example, "98 76" becomes
		 	// "98+76".
		 	parameter = parameter.replaceAll("<mobile_number>", URLEncoder.encode(AppUtils.RECHARGE_REQUEST_MOBILENO));
		 	parameter = parameter.replaceAll("<pin>", URLEncoder.encode(AppUtils.RECHARGE_REQUEST_PIN));
			final String offerListUrl = parameter;
			  
			// The dialog is dismissed only inside the Handler, on every branch of case 2.
			final ProgressDialog progressDialog = ProgressDialog.show(this, "Getting Offer !!!", "Please Wait...");
				// The Handler is a field initializer of this Thread subclass, so it is built on
				// the thread running onCreate. It therefore binds to the main looper, and
				// handleMessage runs on the UI thread, where touching views is allowed.
				Thread t = new Thread(){
					private String responseText="";					
				@SuppressLint("HandlerLeak")
				private Handler messageHandler = new Handler() {
				@Override
				public void handleMessage(Message msg) {
					super.handleMessage(msg);
					// A reply that arrives after the activity has been closed is dropped before
					// any view or dialog is touched. isDestroyed needs API 17.
					if (isFinishing() || isDestroyed()) return;
					switch (msg.what) {
					case 2:
						// When the request fails, run sends the string "Error". That is not a JSON
						// array, so the JSONArray constructor throws and the catch shows the
						// connection toast.
						String reply = msg.getData().getString("text").trim();
						try {
						if (reply != null && !reply.equals("")) {

							// The reply must be a top-level JSON array of offer objects.
							JSONArray jary = new JSONArray(reply);
							System.out.println("jary=="+jary.length());
							for (int i=0;i<jary.length();i++)
							{
								// Every key read below must be present with a convertible type, or
								// the getter throws and control jumps to the catch. Offers added
								// before that point stay in offerList, but no adapter is set.
								JSONObject jo = (JSONObject) jary.get(i); 
								
								OfferBean offer = new OfferBean();
								offer.setId(jo.getInt("Id"));
								offer.setItemName(jo.getString("ItemName"));
								offer.setItemDescription(jo.getString("ItemDescription"));
								offer.setItemUrl(jo.getString("ItemUrl"));
								offer.setItemImage(jo.getString("ItemImage"));
								offer.setPrice(jo.getString("Price"));
								offer.setMinQty(jo.getString("MinQty"));								
								offer.setIsActive(jo.getBoolean("IsActive"));
								
								offerList.add(offer);
							}
							// A fresh adapter is attached once the whole array has been parsed.
							OfferAdapter adapter = new OfferAdapter(OffersActivity.this, offerList);
							lvoffer.setAdapter(adapter);
							adapter.notifyDataSetChanged();
							progressDialog.dismiss();
							
						} else {
							// A blank reply dismisses the progress dialog and shows a toast
							// instead of an empty list.
							progressDialog.dismiss();
							Toast.makeText(OffersActivity.this, "No Data Available.", Toast.LENGTH_LONG).show();
							
						} 
						} catch (Exception e) { 
							progressDialog.dismiss();
							Toast.makeText(OffersActivity.this, "Error to connect server.", Toast.LENGTH_LONG).show();
						
						}
						break;
					default:
					break;
					}
				}
			};

			@Override
			public void run() {
				// Message.obtain takes a pooled message. what = 2 is the only code this run sends
				// and the only case the Handler acts on.
				Message response = Message.obtain();
				response.what = 2;
				try {
					// A blocking network call, kept off the main thread by running inside this
					// Thread.
					responseText = CustomHttpClient.executeHttpGet(offerListUrl);
					Bundle b = new Bundle();
					b.putString("text", responseText);
					response.setData(b);
				} catch (Exception ex) {
					responseText = "Error";
					ex.printStackTrace();
					Bundle b = new Bundle();
					b.putString("text", responseText);
					response.setData(b);
				}
				// Both the success path and the error path reach this line with a "text" entry
				// set, so the Handler always gets a string.
				messageHandler.sendMessage(response);
			}
	};

	t.start();
	}
	
	/**
	 * Reports whether a file with the given name exists in the image folder on external storage.
	 * The result holds the name once or is empty. It returns an empty list when storage is not
	 * mounted, so callers fall back to downloading.
	 */
	private List<String> listValidFiles(final String filename) {
		 
		List<String> filelis = new ArrayList<String>();
        String state = Environment.getExternalStorageState();
        if (state.equals(Environment.MEDIA_MOUNTED)) {    
        	
            final String extStorageDirectoryMain = Environment.getExternalStorageDirectory().toString();
            final File bonrixNewFolder = new File(extStorageDirectoryMain + "/RECHARGEAPP"); 
			 		 
			// mkdir creates only one level, so the parent folder is made before the DownloadImages
			// child. When the folder already exists, mkdir returns false and the value is ignored.
			bonrixNewFolder.mkdir();

			final String extStorageDirectory = Environment.getExternalStorageDirectory().toString() + "/RECHARGEAPP";
			final File myNewFolder = new File(extStorageDirectory + "/DownloadImages");
			myNewFolder.mkdir();
			File dir = new File(Environment.getExternalStorageDirectory().toString() + "/RECHARGEAPP/DownloadImages");
	         // The filter is used only for its side effect: it collects an exact name match into
	         // filelis and returns false for every entry. The array from list() is therefore empty
	         // and discarded, and a null return for a missing folder is never dereferenced.
	         dir.list(new FilenameFilter() {
	            public boolean accept(File dir, String name) {
	            	
	            	if(name.equals(filename)){
	            		filelis.add(name);
	            	 }
	                 	return false;
	            }
	         });
        }
		return filelis;
	}
	 
	/**
	 * Shows a server reply in a full-width dialog with no title. Used by all three booking flows
	 * once their POST completes.
	 */
	private void getInfoDialog(String message)
	{
		final Dialog dialog = new Dialog(OffersActivity.this);
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog.setContentView(R.layout.customdialog);
		dialog.getWindow().setLayout(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
		TextView textViewtitle = (TextView) dialog.findViewById(R.id.textViewtitle1);
		textViewtitle.setText("Info");
		
		TextView textViewmsg = (TextView) dialog.findViewById(R.id.textViewmsg1);
		textViewmsg.setText(message);
		// Lets a long reply scroll inside the message TextView instead of being cut off.
		textViewmsg.setMovementMethod(new ScrollingMovementMethod());
		
		// Back and outside touches don't close the dialog. Only the two buttons dismiss it, and
		// both do nothing else.
		dialog.setCancelable(false);
		Button buttonOK = (Button) dialog.findViewById(R.id.BTN_OK1);
		buttonOK.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				dialog.dismiss();
				
			}
		});
		Button buttonCancel = (Button) dialog.findViewById(R.id.BTN_CANCEL1);
		buttonCancel.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				dialog.dismiss();
				
				
			}
		});
		dialog.show();
	}
	  
	/**
	 * Returns true for the back and home keys, so the key is consumed. Every other key goes to the
	 * superclass.
	 */
	public boolean onKeyDown(int keyCode, KeyEvent event)
	{
		boolean result = true;
		if(keyCode==KeyEvent.KEYCODE_BACK)
		{
			// finish is called before startActivity. Both take effect after this handler returns,
			// and overridePendingTransition sets the slide animation for that switch.
			finish();
			Intent inte=new Intent(OffersActivity.this, HomeScreenActivity.class);
			startActivity(inte);
			overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
		}
		else if(keyCode==KeyEvent.KEYCODE_HOME)
		{
			finish();
			moveTaskToBack(true);
		}
		else
		{
			result = super.onKeyDown(keyCode, event);
		}	
		return result;
	}
	  
	/**
	 * Binds OfferBean items to offer_raw rows and wires each row's image, web and book actions.
	 */
	public class OfferAdapter extends BaseAdapter {
		private Context context;
		private List<OfferBean> offers;
		private LayoutInflater inflater=null;
		public OfferAdapter(Context activity, List<OfferBean> offers) {
			context=activity;
			this.offers = offers;
			inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		}

		public int getCount() {
			return offers.size();
		}
		/**
		 * Returns the position itself, not the OfferBean. getView reads offers directly.
		 */
		public Object getItem(int position) {
			return position;
		}
		public long getItemId(int position) {
			return position;
		}

		/**
		 * Caches a row's child views and is stored as the row's tag, so recycled rows skip
		 * findViewById.
		 */
		public class ViewHolder {
			public TextView textName,textDisc,textPrice;
			public Button btnWeb,btnBook;
			public ImageView imageItem;
		}
		
		/**
		 * Recycled rows keep their holder, but every call resets the text, the image and all three
		 * click listeners. A reused row therefore never keeps actions from the offer it showed
		 * before.
		 */
		public View getView(final int position, View convertView, ViewGroup parent) {

			 
			View vi = convertView;
			ViewHolder holder = null;
			if (convertView == null) {
				    
	    	        vi = inflater.inflate(R.layout.offer_raw, parent, false);
					holder = new ViewHolder();
					
					holder.textName = (TextView) vi.findViewById(R.id.textname);		
					holder.textDisc = (TextView) vi.findViewById(R.id.textdisc);
					holder.textPrice = (TextView) vi.findViewById(R.id.textprice);
					
					holder.btnWeb=(Button)vi.findViewById(R.id.btnweb);
					holder.btnBook=(Button)vi.findViewById(R.id.btnbook);
					holder.imageItem=(ImageView)vi.findViewById(R.id.imageitem);
					
					vi.setTag(holder);
 
			} else {
				holder = (ViewHolder) vi.getTag();
			}    

			 
			final OfferBean offer=offers.get(position);
			holder.textName.setText(offer.getItemName());
			holder.textDisc.setText(offer.getItemDescription());		 
			holder.textPrice.setText("Rs. "+offer.getPrice());		 
		   
			// The first character of ItemImage is dropped, and the rest is used both as a server
			// path suffix and as the source of the file name. For example, "x/img/a.png" gives
			// imgurl "/img/a.png". An empty ItemImage makes substring(1) throw.
			String imgurl = offer.getItemImage().substring(1);
			
			// lastIndexOf returns -1 when there is no slash, and adding 1 gives 0, so the whole
			// string is taken. "/img/a.png" yields "a.png".
			String imgnm = imgurl.substring(imgurl.lastIndexOf( "/" )+1).trim();
			
			// A cached file with exactly this name is decoded synchronously. Otherwise a download
			// is started.
			List<String> listimgnm = listValidFiles(imgnm);
			if(listimgnm.size()>0) 
			{
				// decodeFile returns null when the file can't be decoded, and setImageBitmap(null)
				// then leaves the image empty.
				Bitmap bmp= BitmapFactory.decodeFile(Environment.getExternalStorageDirectory().toString() + "/RECHARGEAPP/DownloadImages/"+imgnm);
				holder.imageItem.setImageBitmap(bmp);
			}
			else {
				String downloadUrl = "https://recharge.example/Recharge"+imgurl;
				
				// The URL is put on the ImageView's tag before the view itself is handed to
				// DownloadImageTask.
				holder.imageItem.setTag(downloadUrl);
				
				DownloadImageTask mTask = new DownloadImageTask();
				mTask.execute(holder.imageItem);
			}
			
			// Tapping the image opens a full-screen details dialog for the offer bound to this
			// position; offer is captured as final.
			holder.imageItem.setOnClickListener(new View.OnClickListener() {
				public void onClick(View v) {
					 
					final Dialog detailsDialog = new Dialog(context);
					// requestWindowFeature must run before setContentView, because Android rejects
					// feature requests once content has been added.
					detailsDialog.getWindow().setFlags(LayoutParams.FLAG_DIM_BEHIND, LayoutParams.FLAG_DIM_BEHIND);
					detailsDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
					LayoutInflater lin1 = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
					final View detailsView = lin1.inflate(R.layout.offer_details, null);
					detailsDialog.setContentView(detailsView);
					detailsDialog.getWindow().setLayout(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
					// The child views are looked up from detailsView rather than the dialog, so
					// lookups after show() still find them.
					detailsDialog.show();

					TextView textname22=(TextView)detailsView.findViewById(R.id.textname22);
					TextView textdisc22=(TextView)detailsView.findViewById(R.id.textdisc22);
					TextView textprice22=(TextView)detailsView.findViewById(R.id.textprice22);
					
					Button btnbook22=(Button)detailsView.findViewById(R.id.btnbook22);
					ImageView imageitem22=(ImageView)detailsView.findViewById(R.id.imageitem22);
					
					textname22.setText(offer.getItemName());
					textdisc22.setText(offer.getItemDescription());		 
					textprice22.setText("Rs. "+offer.getPrice());
					 
					// The row's image logic is repeated for the larger ImageView in the details
					// dialog. An uncached image starts its own download here.
					String imgurl = offer.getItemImage().substring(1);
					System.out.println("imgurl="+imgurl);
					
					String imgnm = imgurl.substring(imgurl.lastIndexOf( "/" )+1).trim();
					
					System.out.println("imgnm="+imgnm);
					
					List<String> listimgnm = listValidFiles(imgnm);
					if(listimgnm.size()>0) 
					{
						Bitmap bmp= BitmapFactory.decodeFile(Environment.getExternalStorageDirectory().toString() + "/RECHARGEAPP/DownloadImages/"+imgnm);
						imageitem22.setImageBitmap(bmp);
					}
					else {
						String downloadUrl = "https://recharge.example/Recharge"+imgurl;
						
						imageitem22.setTag(downloadUrl);
						
						DownloadImageTask mTask = new DownloadImageTask();
						mTask.execute(imageitem22);
					}
					 
					// Opens the order form on top of the details dialog. The details dialog stays
					// open underneath.
					btnbook22.setOnClickListener(new View.OnClickListener() {
						public void onClick(View v) {
							 
							final Dialog viewDialog = new Dialog(context);
							viewDialog.getWindow().setFlags(LayoutParams.FLAG_DIM_BEHIND, LayoutParams.FLAG_DIM_BEHIND);
							viewDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
							LayoutInflater li = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
							View dialogViewr = li.inflate(R.layout.offer_registration, null);
							
							viewDialog.setContentView(dialogViewr);
							viewDialog.getWindow().setLayout(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
							viewDialog.show();
							
							Button btnBookOrder = (Button) viewDialog.findViewById(R.id.btnBookOrder);
							final TextView txtPrice = (TextView) viewDialog.findViewById(R.id.txtPrice);
							final TextView textqtymin = (TextView) viewDialog.findViewById(R.id.textqtymin);
							final TextView txtTotalPrice = (TextView) viewDialog.findViewById(R.id.txtTotalPrice);
							final EditText edtQty = (EditText) viewDialog.findViewById(R.id.edtQty);
							// The price is kept as the server string and parsed as a double each
							// time a total is computed.
							final String price = offer.getPrice();
							TextView txtHeaderitem = (TextView) viewDialog.findViewById(R.id.txtHeaderitem);
							txtHeaderitem.setText(""+offer.getItemName());
							
							final int itemId=offer.getId();
							final String minQty=offer.getMinQty();
							final String itemName=offer.getItemName();
							
							textqtymin.setText("Min Quantity : "+minQty);
							txtPrice.setText(""+price);
							// The quantity is prefilled with the minimum before the watcher is
							// attached, so this setText does not trigger it. That is why the first
							// total is computed right below.
							edtQty.setText(minQty);
							
							try{
								String totalqty = edtQty.getText().toString().trim();
								int totalQtyConv = Integer.parseInt(totalqty);
								double totalPriceConv = Double.parseDouble(price);
								// The int is widened to double. With MinQty "2" and Price "150",
								// the total is 2 × 150.0 = 300.0, shown as "Rs. 300.0".
								double finalamt = totalQtyConv * totalPriceConv;
								txtTotalPrice.setText("Rs. "+finalamt);
							}catch(Exception e){
								e.printStackTrace();
							}
							edtQty.addTextChangedListener(new TextWatcher() {
								// Recomputes the total on every edit. When the field is empty or
								// not an integer, parseInt throws before setText, so the last
								// valid total stays on screen.
								public void onTextChanged(CharSequence s, int start, int before, int count) {
									 
									try{
										String totalqty = edtQty.getText().toString().trim();
										int totalQtyConv = Integer.parseInt(totalqty);
										double totalPriceConv = Double.parseDouble(price);
										double finalamt = totalQtyConv * totalPriceConv;
										txtTotalPrice.setText("Rs. "+finalamt);
									}catch(Exception e){
										e.printStackTrace();
									}
								}
								
								public void beforeTextChanged(CharSequence s, int start,	int count, int after) {
									
								}
								
								public void afterTextChanged(Editable s) {  }
							});
							
							btnBookOrder.setOnClickListener(new View.OnClickListener() {
								public void onClick(View v) {
									// Removes the "Rs." prefix so the amount is sent as a bare
									// number. "Rs. 300.0" becomes "300.0".
									final String ttlprice=txtTotalPrice.getText().toString().replace("Rs.", "").trim();
									final String qty=edtQty.getText().toString().trim();
									// MinQty is parsed before any check, so a non-numeric MinQty
									// throws here even for a valid quantity.
									int minimum=Integer.parseInt(minQty); 
									if (qty.length() <= 0) {
										Toast.makeText(OffersActivity.this, "Quantity must be grater or equal Minimum Quantity.", Toast.LENGTH_LONG).show();
									}else if(ttlprice.length()<=0){
										Toast.makeText(OffersActivity.this, "Invalid Amount.", Toast.LENGTH_LONG).show();
									}else
									{
										
										 // Text that is not an integer leaves intqty at 0. With a
										 // minimum of 2, "abc" becomes 0 < 2 and is rejected by
										 // the check below.
										 int intqty=0;
										 
										 try{
										 intqty=Integer.parseInt(qty);
										 }catch(Exception e){}
										 
										if(intqty<minimum)
										{
											Toast.makeText(OffersActivity.this, "Quantity must be grater or equal Minimum Quantity.", Toast.LENGTH_LONG).show();
										}
										else
										{
											
											// The form closes before the request starts. The
											// progress dialog covers the wait and is dismissed by
											// the Handler after the reply has been shown.
											viewDialog.dismiss();
											final ProgressDialog progressDialog = ProgressDialog.show(OffersActivity.this, "Sending Request!!!", "Please Wait...");
											Thread t = new Thread(){
												private String responseText;
												
											@SuppressLint("HandlerLeak")
											private Handler messageHandler = new Handler() {
											@Override
											public void handleMessage(Message msg) {
												super.handleMessage(msg);
												// When the activity is finishing, this returns
												// before the progressDialog.dismiss call at the end
												// of the method.
												if (isFinishing() || isDestroyed()) return;
													switch (msg.what) {
													case 2:
														// The reply is shown as it is, after trimming. A
														// failed request shows "Error".
														String res = msg.getData().getString("text").trim();
														
														getInfoDialog(res);
														
													break;
													default:
													break;
												}
												progressDialog.dismiss();
											}
										};

										@Override
										public void run() {
											Message response = Message.obtain();
											response.what = 2;
											try {
												
												 	// The list starts with capacity 1 and grows as the
												 	// eight form fields are added.
												 	ArrayList<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>(1);
												 	// The credentials come from the static fields set in
												 	// onCreate, not from preferences.
												 	nameValuePairs.add(new BasicNameValuePair("Mob",AppUtils.RECHARGE_REQUEST_MOBILENO));
												 	nameValuePairs.add(new BasicNameValuePair("pin",AppUtils.RECHARGE_REQUEST_PIN));
												 	nameValuePairs.add(new BasicNameValuePair("Cmd","OFFERBOOK"));             
												 	nameValuePairs.add(new BasicNameValuePair("ItemId",""+itemId));  
												 	nameValuePairs.add(new BasicNameValuePair("ItemName",itemName));
												 	nameValuePairs.add(new BasicNameValuePair("Amount",ttlprice));
												 	nameValuePairs.add(new BasicNameValuePair("Qty",qty));                                            
												 	nameValuePairs.add(new BasicNameValuePair("source","ANDROID"));  
												 	 
													// The booking is sent as a form POST rather than as
													// query parameters like the offer-list GET.
													responseText = CustomHttpClient.executeHttpPost("https://recharge.example/ReCharge/APIAndroid.aspx", nameValuePairs);
													System.out.println("url----"+responseText);
													Bundle b = new Bundle();
													b.putString("text", responseText);
													response.setData(b);
												
											} catch (Exception ex) {
												responseText = "Error";
												Bundle b = new Bundle();
												b.putString("text", responseText);
												response.setData(b);
												ex.printStackTrace();
											}
											// Sent on both paths, so the progress dialog is always
											// passed to the Handler for dismissal.
											messageHandler.sendMessage(response);
										}
									};

										t.start();
										}
									}
								}
							});
						}
					});
					
					
				}
			});

			// The web button opens the same details dialog and order flow that tapping the image
			// opens, built again here.
			holder.btnWeb.setOnClickListener(new View.OnClickListener() {
				public void onClick(View v) {
					 
					final Dialog detailsDialog = new Dialog(context);
					detailsDialog.getWindow().setFlags(LayoutParams.FLAG_DIM_BEHIND, LayoutParams.FLAG_DIM_BEHIND);
					// As in the image handler, the window feature is requested before the content
					// view is set.
					detailsDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
					LayoutInflater lin1 = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
					final View detailsView = lin1.inflate(R.layout.offer_details, null);
					detailsDialog.setContentView(detailsView);
					detailsDialog.getWindow().setLayout(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
					detailsDialog.show();

					TextView textname22=(TextView)detailsView.findViewById(R.id.textname22);
					TextView textdisc22=(TextView)detailsView.findViewById(R.id.textdisc22);
					TextView textprice22=(TextView)detailsView.findViewById(R.id.textprice22);
					
					Button btnbook22=(Button)detailsView.findViewById(R.id.btnbook22);
					ImageView imageitem22=(ImageView)detailsView.findViewById(R.id.imageitem22);
					
					textname22.setText(offer.getItemName());
					textdisc22.setText(offer.getItemDescription());		 
					textprice22.setText("Rs. "+offer.getPrice());
					 
					String imgurl = offer.getItemImage().substring(1);
					
					String imgnm = imgurl.substring(imgurl.lastIndexOf( "/" )+1).trim();
					
					// The same cache check decides between decoding the local file and starting a
					// download for the enlarged image.
					List<String> listimgnm = listValidFiles(imgnm);
					if(listimgnm.size()>0) 
					{
						Bitmap bmp= BitmapFactory.decodeFile(Environment.getExternalStorageDirectory().toString() + "/RECHARGEAPP/DownloadImages/"+imgnm);
						imageitem22.setImageBitmap(bmp);
					}
					else
					{
						String downloadUrl = "https://recharge.example/Recharge"+imgurl;
						
						imageitem22.setTag(downloadUrl);
						
						DownloadImageTask mTask = new DownloadImageTask();
						mTask.execute(imageitem22);
					}
					
					// The book button inside this details dialog opens the order form. The offer
					// fields are captured from this row's offer.
					btnbook22.setOnClickListener(new View.OnClickListener() {
						public void onClick(View v) {
							 
							final Dialog viewDialog = new Dialog(context);
							viewDialog.getWindow().setFlags(LayoutParams.FLAG_DIM_BEHIND, LayoutParams.FLAG_DIM_BEHIND);
							viewDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
							LayoutInflater li = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
							View dialogViewr = li.inflate(R.layout.offer_registration, null);
							
							viewDialog.setContentView(dialogViewr);
							viewDialog.getWindow().setLayout(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
							viewDialog.show();
							
							Button btnBookOrder = (Button) viewDialog.findViewById(R.id.btnBookOrder);
							final TextView txtPrice = (TextView) viewDialog.findViewById(R.id.txtPrice);
							final TextView textqtymin = (TextView) viewDialog.findViewById(R.id.textqtymin);
							final TextView txtTotalPrice = (TextView) viewDialog.findViewById(R.id.txtTotalPrice);
							final EditText edtQty = (EditText) viewDialog.findViewById(R.id.edtQty);
							final String price = offer.getPrice();
							TextView txtHeaderitem = (TextView) viewDialog.findViewById(R.id.txtHeaderitem);
							txtHeaderitem.setText(""+offer.getItemName());

							final int itemId=offer.getId();
							final String minQty=offer.getMinQty();
							final String itemName=offer.getItemName();
							
							textqtymin.setText("Min Quantity : "+minQty);
							txtPrice.setText(""+price);
							// Prefilled with MinQty, so the form starts valid when MinQty is a
							// non-negative integer.
							edtQty.setText(minQty);
							
							try{
								String totalqty = edtQty.getText().toString().trim();
								int totalQtyConv = Integer.parseInt(totalqty);
								double totalPriceConv = Double.parseDouble(price);
								double finalamt = totalQtyConv * totalPriceConv;
								txtTotalPrice.setText("Rs. "+finalamt);
							}catch(Exception e){
								e.printStackTrace();
							}
							edtQty.addTextChangedListener(new TextWatcher() {
								// The listener reads edtQty instead of the CharSequence passed in.
								// Both hold the same text after a change.
								public void onTextChanged(CharSequence s, int start, int before, int count) {
									 
									try{
										String totalqty = edtQty.getText().toString().trim();
										int totalQtyConv = Integer.parseInt(totalqty);
										double totalPriceConv = Double.parseDouble(price);
										double finalamt = totalQtyConv * totalPriceConv;
										txtTotalPrice.setText("Rs. "+finalamt);
									}catch(Exception e){
										e.printStackTrace();
									}
								}
								
								public void beforeTextChanged(CharSequence s, int start,	int count, int after) {
									
								}
								
								public void afterTextChanged(Editable s) {  }
							});
							
							btnBookOrder.setOnClickListener(new View.OnClickListener() {
								public void onClick(View v) {
									
									// The amount is read from the displayed total, so it reflects
									// the last quantity that parsed successfully.
									final String ttlprice=txtTotalPrice.getText().toString().replace("Rs.", "").trim();
									final String qty=edtQty.getText().toString().trim();
									int minimum=Integer.parseInt(minQty); 
									// An empty quantity shows the minimum-quantity message, not a
									// separate empty-field message.
									if (qty.length() <= 0) {
										Toast.makeText(OffersActivity.this, "Quantity must be grater or equal Minimum Quantity.", Toast.LENGTH_LONG).show();
									}else if(ttlprice.length()<=0){
										Toast.makeText(OffersActivity.this, "Invalid Amount.", Toast.LENGTH_LONG).show();
									}else
									{
										
										 int intqty=0;
										 
										 try{
										 intqty=Integer.parseInt(qty);
										 }catch(Exception e){}
										 
										// The quantity may equal the minimum. Only values strictly
										// below it are rejected.
										if(intqty<minimum)
										{
											Toast.makeText(OffersActivity.this, "Quantity must be grater or equal Minimum Quantity.", Toast.LENGTH_LONG).show();
										}
										else
										{
											// The form is dismissed before the network thread
											// starts, so a second tap on the same form can't send
											// a duplicate.
											viewDialog.dismiss();
											final ProgressDialog progressDialog = ProgressDialog.show(OffersActivity.this, "Sending Request!!!", "Please Wait...");
											Thread t = new Thread(){
												private String responseText="";
												
											@SuppressLint("HandlerLeak")
											private Handler messageHandler = new Handler() {
											@Override
											public void handleMessage(Message msg) {
												super.handleMessage(msg);
												if (isFinishing() || isDestroyed()) return;
													switch (msg.what) {
													case 2:
														String res = msg.getData().getString("text").trim();
														
														getInfoDialog(res);
														
														break;
													default:
														break;
												}
												// The progress dialog is dismissed after
												// getInfoDialog has queued the reply dialog, so the
												// reply stays visible.
												progressDialog.dismiss();
											}
										};

										@Override
										public void run() {
											Message response = Message.obtain();
											response.what = 2;
											try {
												 
												 	ArrayList<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>(1);
												 	nameValuePairs.add(new BasicNameValuePair("Mob",AppUtils.RECHARGE_REQUEST_MOBILENO));
												 	nameValuePairs.add(new BasicNameValuePair("pin",AppUtils.RECHARGE_REQUEST_PIN));
												 	nameValuePairs.add(new BasicNameValuePair("Cmd","OFFERBOOK"));             
												 	nameValuePairs.add(new BasicNameValuePair("ItemId",""+itemId));  
												 	nameValuePairs.add(new BasicNameValuePair("ItemName",itemName));
												 	nameValuePairs.add(new BasicNameValuePair("Amount",ttlprice));
												 	nameValuePairs.add(new BasicNameValuePair("Qty",qty));                                            
												 	nameValuePairs.add(new BasicNameValuePair("source","ANDROID"));  
												 	 
													// Blocking POST on the worker thread. Any exception
													// turns into the "Error" reply below.
													responseText = CustomHttpClient.executeHttpPost("https://recharge.example/ReCharge/APIAndroid.aspx", nameValuePairs);
													System.out.println("url----"+responseText);
													Bundle b = new Bundle();
													b.putString("text", responseText);
													response.setData(b);	 
												
											} catch (Exception ex) {
												responseText = "Error";
												Bundle b = new Bundle();
												b.putString("text", responseText);
												response.setData(b);
												ex.printStackTrace();
											}
											messageHandler.sendMessage(response);
										}
									};

										t.start();
										}
									}
								}
							});
						}
					});
					
					
				}
			});
			 
			// The row's book button skips the details dialog and opens the order form directly for
			// this offer.
			holder.btnBook.setOnClickListener(new View.OnClickListener() {
				public void onClick(View v) {
					 
					final Dialog viewDialog = new Dialog(context);
					viewDialog.getWindow().setFlags(LayoutParams.FLAG_DIM_BEHIND, LayoutParams.FLAG_DIM_BEHIND);
					viewDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
					LayoutInflater li = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
					View dialogViewr = li.inflate(R.layout.offer_registration, null);
					
					viewDialog.setContentView(dialogViewr);
					viewDialog.getWindow().setLayout(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
					viewDialog.show();
					
					Button btnBookOrder = (Button) viewDialog.findViewById(R.id.btnBookOrder);
					final TextView txtPrice = (TextView) viewDialog.findViewById(R.id.txtPrice);
					final TextView textqtymin = (TextView) viewDialog.findViewById(R.id.textqtymin);
					final TextView txtTotalPrice = (TextView) viewDialog.findViewById(R.id.txtTotalPrice);
					final EditText edtQty = (EditText) viewDialog.findViewById(R.id.edtQty);
					final String price = offer.getPrice();
					TextView txtHeaderitem = (TextView) viewDialog.findViewById(R.id.txtHeaderitem);
					txtHeaderitem.setText(""+offer.getItemName());

					final int itemId=offer.getId();
					final String minQty=offer.getMinQty();
					final String itemName=offer.getItemName();
					
					textqtymin.setText("Min Quantity : "+minQty);
					txtPrice.setText(""+price);
					// Setting the text before attaching the watcher means the initial total below
					// is computed once, explicitly.
					edtQty.setText(minQty);
					
					try{
						String totalqty = edtQty.getText().toString().trim();
						int totalQtyConv = Integer.parseInt(totalqty);
						double totalPriceConv = Double.parseDouble(price);
						// For example, a quantity of 3 at "99.5" gives 298.5, shown as "Rs.
						// 298.5".
						double finalamt = totalQtyConv * totalPriceConv;
						txtTotalPrice.setText("Rs. "+finalamt);
					}catch(Exception e){
						e.printStackTrace();
					}
					edtQty.addTextChangedListener(new TextWatcher() {
						// Each keystroke reparses both values, so a price that can't be parsed
						// never updates the total.
						public void onTextChanged(CharSequence s, int start, int before, int count) {
							 
							try{
								String totalqty = edtQty.getText().toString().trim();
								int totalQtyConv = Integer.parseInt(totalqty);
								double totalPriceConv = Double.parseDouble(price);
								double finalamt = totalQtyConv * totalPriceConv;
								txtTotalPrice.setText("Rs. "+finalamt);
							}catch(Exception e){
								e.printStackTrace();
							}
						}
						
						public void beforeTextChanged(CharSequence s, int start,	int count, int after) {
							
						}
						
						public void afterTextChanged(Editable s) {  }
					});
					
					btnBookOrder.setOnClickListener(new View.OnClickListener() {
						public void onClick(View v) {
							// The amount must be read before the dialog is dismissed, since it
							// comes from the form's TextView.
							final String ttlprice=txtTotalPrice.getText().toString().replace("Rs.", "").trim();
							final String qty=edtQty.getText().toString().trim();
							// Evaluated before the empty checks, so a non-numeric MinQty throws
							// before any toast.
							int minimum=Integer.parseInt(minQty); 
							if (qty.length() <= 0) {
								Toast.makeText(OffersActivity.this, "Quantity must be grater or equal Minimum Quantity.", Toast.LENGTH_LONG).show();
							}else if(ttlprice.length()<=0){
								Toast.makeText(OffersActivity.this, "Invalid Amount.", Toast.LENGTH_LONG).show();
							}else
							{
								
								 // Defaults to 0, so text that isn't an integer falls below any
								 // positive minimum.
								 int intqty=0;
								 
								 try{
								 intqty=Integer.parseInt(qty);
								 }catch(Exception e){}
								 
								if(intqty<minimum)
								{
									Toast.makeText(OffersActivity.this, "Quantity must be grater or equal Minimum Quantity.", Toast.LENGTH_LONG).show();
								}
								else
								{
									// Only a quantity at or above the minimum reaches the request.
									viewDialog.dismiss();
									final ProgressDialog progressDialog = ProgressDialog.show(OffersActivity.this, "Sending Request!!!", "Please Wait...");
									// As in the other booking flows, the worker thread owns a
									// Handler field built on the main thread.
									Thread t = new Thread(){
										private String responseText="";
										
									@SuppressLint("HandlerLeak")
									private Handler messageHandler = new Handler() {
									@Override
									public void handleMessage(Message msg) {
										super.handleMessage(msg);
										// A finished activity gets no dialogs, and the progress
										// dismissal below is skipped.
										if (isFinishing() || isDestroyed()) return;
											switch (msg.what) {
											case 2:
												// The trimmed server reply goes straight into the
												// info dialog.
												String res = msg.getData().getString("text").trim();
												getInfoDialog(res);
											
											break;
											default:
											break;
										}
										progressDialog.dismiss();
									}
								};

								@Override
								public void run() {
									Message response = Message.obtain();
									response.what = 2;
									try {
										 
											// The eight fields match those sent by the other two
											// booking flows.
											ArrayList<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>(1);
											nameValuePairs.add(new BasicNameValuePair("Mob",AppUtils.RECHARGE_REQUEST_MOBILENO));
											nameValuePairs.add(new BasicNameValuePair("pin",AppUtils.RECHARGE_REQUEST_PIN));
											nameValuePairs.add(new BasicNameValuePair("Cmd","OFFERBOOK"));             
											  nameValuePairs.add(new BasicNameValuePair("ItemId",""+itemId));  
											  nameValuePairs.add(new BasicNameValuePair("ItemName",itemName));
											  nameValuePairs.add(new BasicNameValuePair("Amount",ttlprice));
											  nameValuePairs.add(new BasicNameValuePair("Qty",qty));                                            
											nameValuePairs.add(new BasicNameValuePair("source","ANDROID"));  
											 
											// The same endpoint and command as the image and web
											// booking paths.
											responseText = CustomHttpClient.executeHttpPost("https://recharge.example/ReCharge/APIAndroid.aspx", nameValuePairs);
											System.out.println("url----"+responseText);
											Bundle b = new Bundle();
											b.putString("text", responseText);
											response.setData(b);
											
										
									} catch (Exception ex) {
										responseText = "Error";
										Bundle b = new Bundle();
										b.putString("text", responseText);
										response.setData(b);
										ex.printStackTrace();
									}
									// Always sent with what = 2 and a "text" value, whichever path
									// was taken.
									messageHandler.sendMessage(response);
								}
							};
								t.start();
								}
							}
						}
					});
				}
				});

			// The same row view comes back whether it was inflated or recycled, with its holder in
			// the tag.
			return vi;
		}
	}
	 
}
