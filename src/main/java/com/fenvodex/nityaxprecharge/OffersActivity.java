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

public class OffersActivity extends BaseActivity {
	List<OfferBean> croplist = new ArrayList<OfferBean>();
	private ListView lvoffer;
	Context context;
	 
	public void onCreate(final Bundle savedInstanceState) 
	{
		super.onCreate(savedInstanceState);
	 	 
		LayoutInflater inflater = (LayoutInflater) this.getSystemService(LAYOUT_INFLATER_SERVICE);
		inflater.inflate(R.layout.offers, linearContentLayout);
		
		txtHeader.setText("Recharge Offers");
		context=this;
		try {
			if (Build.VERSION.SDK_INT > 9) {
				StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder().permitAll().build();
				StrictMode.setThreadPolicy(policy);
			}
		} catch (Exception e) {
		}
		lvoffer = (ListView)findViewById(R.id.lvoffer);
		
		SharedPreferences sharedPrefsdd = PreferenceManager.getDefaultSharedPreferences(this);
			 AppUtils.RECHARGE_REQUEST_MOBILENO=sharedPrefsdd.getString("username", "");
		 	AppUtils.RECHARGE_REQUEST_PIN=sharedPrefsdd.getString("pin", "");
		 	croplist.clear();
		 	 
			String parameter = new String("https://recharge.example/ReCharge/APIAndroid.aspx?Mob=<mobile_number>&pin=<pin>&Cmd=OFFERLIST&source=ANDROID");
		 	parameter = parameter.replaceAll("<mobile_number>", URLEncoder.encode(AppUtils.RECHARGE_REQUEST_MOBILENO));
		 	parameter = parameter.replaceAll("<pin>", URLEncoder.encode(AppUtils.RECHARGE_REQUEST_PIN));
			final String parameter22 = parameter;
			  
			final ProgressDialog progressDialog = ProgressDialog.show(this, "Getting Offer !!!", "Please Wait...");
				Thread t = new Thread(){
					private String grptext="";					
				@SuppressLint("HandlerLeak")
				private Handler grpmessageHandler2 = new Handler() {
				@Override
				public void handleMessage(Message grpmsg2) {
					super.handleMessage(grpmsg2);
					if (isFinishing() || isDestroyed()) return;
					switch (grpmsg2.what) {
					case 2:
						String grpsms = grpmsg2.getData().getString("text").trim();
						try {
						if (grpsms != null && !grpsms.equals("")) {

							JSONArray jary = new JSONArray(grpsms);
							System.out.println("jary=="+jary.length());
							for (int i=0;i<jary.length();i++)
							{
								JSONObject jo = (JSONObject) jary.get(i); 
								
								OfferBean fb = new OfferBean();
								fb.setId(jo.getInt("Id"));
								fb.setItemName(jo.getString("ItemName"));
								fb.setItemDescription(jo.getString("ItemDescription"));
								fb.setItemUrl(jo.getString("ItemUrl"));
								fb.setItemImage(jo.getString("ItemImage"));
								fb.setPrice(jo.getString("Price"));
								fb.setMinQty(jo.getString("MinQty"));								
								fb.setIsActive(jo.getBoolean("IsActive"));
								
								croplist.add(fb);
							}
							TansAdapter55 adapter = new TansAdapter55(OffersActivity.this, croplist);
							lvoffer.setAdapter(adapter);
							adapter.notifyDataSetChanged();
							progressDialog.dismiss();
							
						} else {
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
				Message grpresp = Message.obtain();
				grpresp.what = 2;
				try {
					grptext = CustomHttpClient.executeHttpGet(parameter22);
					Bundle b = new Bundle();
					b.putString("text", grptext);
					grpresp.setData(b);
				} catch (Exception ex) {
					grptext = "Error";
					ex.printStackTrace();
					Bundle b = new Bundle();
					b.putString("text", grptext);
					grpresp.setData(b);
				}
				grpmessageHandler2.sendMessage(grpresp);
			}
	};

	t.start();
	}
	
	private List<String> listValidFiles(final String filename) {
		 
		List<String> filelis = new ArrayList<String>();
        String state = Environment.getExternalStorageState();
        if (state.equals(Environment.MEDIA_MOUNTED)) {    
        	
            final String extStorageDirectoryMain = Environment.getExternalStorageDirectory().toString();
            final File bonrixNewFolder = new File(extStorageDirectoryMain + "/RECHARGEAPP"); 
			 		 
			bonrixNewFolder.mkdir();

			final String extStorageDirectory = Environment.getExternalStorageDirectory().toString() + "/RECHARGEAPP";
			final File myNewFolder = new File(extStorageDirectory + "/DownloadImages");
			myNewFolder.mkdir();
			File dir = new File(Environment.getExternalStorageDirectory().toString() + "/RECHARGEAPP/DownloadImages");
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
	 
	private void getInfoDialog(String message)
	{
		final Dialog dialog = new Dialog(OffersActivity.this);
		dialog.getWindow();
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog.setContentView(R.layout.customdialog);
		dialog.getWindow().setLayout(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
		TextView textViewtitle = (TextView) dialog.findViewById(R.id.textViewtitle1);
		textViewtitle.setText("Info");
		
		TextView textViewmsg = (TextView) dialog.findViewById(R.id.textViewmsg1);
		textViewmsg.setText(message);
		textViewmsg.setMovementMethod(new ScrollingMovementMethod());
		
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
	  
	public boolean onKeyDown(int keyCode, KeyEvent event)
	{
		boolean result = true;
		if(keyCode==KeyEvent.KEYCODE_BACK)
		{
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
	  
	public class TansAdapter55 extends BaseAdapter {
		private Context context;
		private List<OfferBean> translst11;
		private LayoutInflater inflater=null;
		public TansAdapter55(Context homeScreenActivity, List<OfferBean> translst) {
			context=homeScreenActivity;
			translst11 = translst;
			inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		}

		public int getCount() {
			return translst11.size();
		}
		public Object getItem(int position) {
			return position;
		}
		public long getItemId(int position) {
			return position;
		}

		public class ViewHolder {
			public TextView row00,row11,row22;
			public Button btn00,btn11;
			public ImageView img00;
		}
		
		public View getView(final int position, View convertView, ViewGroup parent) {

			 
			View vi = convertView;
			ViewHolder holder = null;
			if (convertView == null) {
				    
	    	        vi = inflater.inflate(R.layout.offer_raw, parent, false);
					holder = new ViewHolder();
					
					holder.row00 = (TextView) vi.findViewById(R.id.textname);		
					holder.row11 = (TextView) vi.findViewById(R.id.textdisc);
					holder.row22 = (TextView) vi.findViewById(R.id.textprice);
					
					holder.btn00=(Button)vi.findViewById(R.id.btnweb);
					holder.btn11=(Button)vi.findViewById(R.id.btnbook);
					holder.img00=(ImageView)vi.findViewById(R.id.imageitem);
					
					vi.setTag(holder);
 
			} else {
				holder = (ViewHolder) vi.getTag();
			}    

			 
			final OfferBean fbb=translst11.get(position);
			holder.row00.setText(fbb.getItemName());
			holder.row11.setText(fbb.getItemDescription());		 
			holder.row22.setText("Rs. "+fbb.getPrice());		 
		   
			String imgurl = fbb.getItemImage().substring(1);
			
			String imgnm = imgurl.substring(imgurl.lastIndexOf( "/" )+1).trim();
			
			List<String> listimgnm = listValidFiles(imgnm);
			if(listimgnm.size()>0) 
			{
				Bitmap bmp= BitmapFactory.decodeFile(Environment.getExternalStorageDirectory().toString() + "/RECHARGEAPP/DownloadImages/"+imgnm);
				holder.img00.setImageBitmap(bmp);
			}
			else {
				String parameter0 = new String("https://recharge.example/Recharge"+imgurl);
				
				holder.img00.setTag(parameter0);
				
				DownloadImageTask mTask = new DownloadImageTask();
				mTask.execute(holder.img00);
			}
			
			holder.img00.setOnClickListener(new View.OnClickListener() {
				public void onClick(View v) {
					 
					final Dialog viewDialog1123 = new Dialog(context);
					viewDialog1123.getWindow().setFlags(LayoutParams.FLAG_DIM_BEHIND, LayoutParams.FLAG_DIM_BEHIND);
					viewDialog1123.requestWindowFeature(Window.FEATURE_NO_TITLE);
					LayoutInflater lin1 = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
					final View dialogView1123 = lin1.inflate(R.layout.offer_details, null);
					viewDialog1123.setContentView(dialogView1123);
					viewDialog1123.getWindow().setLayout(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
					viewDialog1123.show();

					TextView textname22=(TextView)dialogView1123.findViewById(R.id.textname22);
					TextView textdisc22=(TextView)dialogView1123.findViewById(R.id.textdisc22);
					TextView textprice22=(TextView)dialogView1123.findViewById(R.id.textprice22);
					
					Button btnbook22=(Button)dialogView1123.findViewById(R.id.btnbook22);
					ImageView imageitem22=(ImageView)dialogView1123.findViewById(R.id.imageitem22);
					
					textname22.setText(fbb.getItemName());
					textdisc22.setText(fbb.getItemDescription());		 
					textprice22.setText("Rs. "+fbb.getPrice());
					 
					String imgurl = fbb.getItemImage().substring(1);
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
						String parameter0 = new String("https://recharge.example/Recharge"+imgurl);
						
						imageitem22.setTag(parameter0);
						
						DownloadImageTask mTask = new DownloadImageTask();
						mTask.execute(imageitem22);
					}
					 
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
							final String price = fbb.getPrice();
							TextView txtHeaderitem = (TextView) viewDialog.findViewById(R.id.txtHeaderitem);
							txtHeaderitem.setText(""+fbb.getItemName());
							
							final int prid=fbb.getId();
							final String prqt=fbb.getMinQty();
							final String prnm=fbb.getItemName();
							
							textqtymin.setText("Min Quantity : "+prqt);
							txtPrice.setText(""+price);
							edtQty.setText(prqt);
							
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
									final String ttlprice=txtTotalPrice.getText().toString().replace("Rs.", "").trim();
									final String prqty=edtQty.getText().toString().trim();
									int qt=Integer.parseInt(prqt); 
									if (prqty.length() <= 0) {
										Toast.makeText(OffersActivity.this, "Quantity must be grater or equal Minimum Quantity.", Toast.LENGTH_LONG).show();
									}else if(ttlprice.length()<=0){
										Toast.makeText(OffersActivity.this, "Invalid Amount.", Toast.LENGTH_LONG).show();
									}else
									{
										
										 int intqty=0;
										 
										 try{
										 int qq=Integer.parseInt(prqty);
										 intqty=qq;
										 }catch(Exception e){}
										 
										if(intqty<qt)
										{
											Toast.makeText(OffersActivity.this, "Quantity must be grater or equal Minimum Quantity.", Toast.LENGTH_LONG).show();
										}
										else
										{
											
											viewDialog.dismiss();
											final ProgressDialog progressDialog = ProgressDialog.show(OffersActivity.this, "Sending Request!!!", "Please Wait...");
											Thread t = new Thread(){
												private String grptext;
												
											@SuppressLint("HandlerLeak")
											private Handler grpmessageHandler2 = new Handler() {
											@Override
											public void handleMessage(Message grpmsg2) {
												super.handleMessage(grpmsg2);
												if (isFinishing() || isDestroyed()) return;
													switch (grpmsg2.what) {
													case 2:
														String res = grpmsg2.getData().getString("text").trim();
														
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
											Message grpresp = Message.obtain();
											grpresp.what = 2;
											try {
												
												 	ArrayList<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>(1);
												 	nameValuePairs.add(new BasicNameValuePair("Mob",AppUtils.RECHARGE_REQUEST_MOBILENO));
												 	nameValuePairs.add(new BasicNameValuePair("pin",AppUtils.RECHARGE_REQUEST_PIN));
												 	nameValuePairs.add(new BasicNameValuePair("Cmd","OFFERBOOK"));             
												 	nameValuePairs.add(new BasicNameValuePair("ItemId",""+prid));  
												 	nameValuePairs.add(new BasicNameValuePair("ItemName",prnm));
												 	nameValuePairs.add(new BasicNameValuePair("Amount",ttlprice));
												 	nameValuePairs.add(new BasicNameValuePair("Qty",prqty));                                            
												 	nameValuePairs.add(new BasicNameValuePair("source","ANDROID"));  
												 	 
													grptext = CustomHttpClient.executeHttpPost("https://recharge.example/ReCharge/APIAndroid.aspx", nameValuePairs);
													System.out.println("url----"+grptext);
													Bundle b = new Bundle();
													b.putString("text", grptext);
													grpresp.setData(b);
												
											} catch (Exception ex) {
												grptext = "Error";
												Bundle b = new Bundle();
												b.putString("text", grptext);
												grpresp.setData(b);
												ex.printStackTrace();
											}
											grpmessageHandler2.sendMessage(grpresp);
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

			holder.btn00.setOnClickListener(new View.OnClickListener() {
				public void onClick(View v) {
					 
					final Dialog viewDialog1123 = new Dialog(context);
					viewDialog1123.getWindow().setFlags(LayoutParams.FLAG_DIM_BEHIND, LayoutParams.FLAG_DIM_BEHIND);
					viewDialog1123.requestWindowFeature(Window.FEATURE_NO_TITLE);
					LayoutInflater lin1 = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
					final View dialogView1123 = lin1.inflate(R.layout.offer_details, null);
					viewDialog1123.setContentView(dialogView1123);
					viewDialog1123.getWindow().setLayout(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
					viewDialog1123.show();

					TextView textname22=(TextView)dialogView1123.findViewById(R.id.textname22);
					TextView textdisc22=(TextView)dialogView1123.findViewById(R.id.textdisc22);
					TextView textprice22=(TextView)dialogView1123.findViewById(R.id.textprice22);
					
					Button btnbook22=(Button)dialogView1123.findViewById(R.id.btnbook22);
					ImageView imageitem22=(ImageView)dialogView1123.findViewById(R.id.imageitem22);
					
					textname22.setText(fbb.getItemName());
					textdisc22.setText(fbb.getItemDescription());		 
					textprice22.setText("Rs. "+fbb.getPrice());
					 
					String imgurl = fbb.getItemImage().substring(1);
					
					String imgnm = imgurl.substring(imgurl.lastIndexOf( "/" )+1).trim();
					
					List<String> listimgnm = listValidFiles(imgnm);
					if(listimgnm.size()>0) 
					{
						Bitmap bmp= BitmapFactory.decodeFile(Environment.getExternalStorageDirectory().toString() + "/RECHARGEAPP/DownloadImages/"+imgnm);
						imageitem22.setImageBitmap(bmp);
					}
					else
					{
						String parameter0 = new String("https://recharge.example/Recharge"+imgurl);
						
						imageitem22.setTag(parameter0);
						
						DownloadImageTask mTask = new DownloadImageTask();
						mTask.execute(imageitem22);
					}
					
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
							final String price = fbb.getPrice();
							TextView txtHeaderitem = (TextView) viewDialog.findViewById(R.id.txtHeaderitem);
							txtHeaderitem.setText(""+fbb.getItemName());

							final int prid=fbb.getId();
							final String prqt=fbb.getMinQty();
							final String prnm=fbb.getItemName();
							
							textqtymin.setText("Min Quantity : "+prqt);
							txtPrice.setText(""+price);
							edtQty.setText(prqt);
							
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
									
									final String ttlprice=txtTotalPrice.getText().toString().replace("Rs.", "").trim();
									final String prqty=edtQty.getText().toString().trim();
									int qt=Integer.parseInt(prqt); 
									if (prqty.length() <= 0) {
										Toast.makeText(OffersActivity.this, "Quantity must be grater or equal Minimum Quantity.", Toast.LENGTH_LONG).show();
									}else if(ttlprice.length()<=0){
										Toast.makeText(OffersActivity.this, "Invalid Amount.", Toast.LENGTH_LONG).show();
									}else
									{
										
										 int intqty=0;
										 
										 try{
										 int qq=Integer.parseInt(prqty);
										 intqty=qq;
										 }catch(Exception e){}
										 
										if(intqty<qt)
										{
											Toast.makeText(OffersActivity.this, "Quantity must be grater or equal Minimum Quantity.", Toast.LENGTH_LONG).show();
										}
										else
										{
											viewDialog.dismiss();
											final ProgressDialog progressDialog = ProgressDialog.show(OffersActivity.this, "Sending Request!!!", "Please Wait...");
											Thread t = new Thread(){
												private String grptext="";
												
											@SuppressLint("HandlerLeak")
											private Handler grpmessageHandler2 = new Handler() {
											@Override
											public void handleMessage(Message grpmsg2) {
												super.handleMessage(grpmsg2);
												if (isFinishing() || isDestroyed()) return;
													switch (grpmsg2.what) {
													case 2:
														String res = grpmsg2.getData().getString("text").trim();
														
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
											Message grpresp = Message.obtain();
											grpresp.what = 2;
											try {
												 
												 	ArrayList<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>(1);
												 	nameValuePairs.add(new BasicNameValuePair("Mob",AppUtils.RECHARGE_REQUEST_MOBILENO));
												 	nameValuePairs.add(new BasicNameValuePair("pin",AppUtils.RECHARGE_REQUEST_PIN));
												 	nameValuePairs.add(new BasicNameValuePair("Cmd","OFFERBOOK"));             
												 	nameValuePairs.add(new BasicNameValuePair("ItemId",""+prid));  
												 	nameValuePairs.add(new BasicNameValuePair("ItemName",prnm));
												 	nameValuePairs.add(new BasicNameValuePair("Amount",ttlprice));
												 	nameValuePairs.add(new BasicNameValuePair("Qty",prqty));                                            
												 	nameValuePairs.add(new BasicNameValuePair("source","ANDROID"));  
												 	 
													grptext = CustomHttpClient.executeHttpPost("https://recharge.example/ReCharge/APIAndroid.aspx", nameValuePairs);
													System.out.println("url----"+grptext);
													Bundle b = new Bundle();
													b.putString("text", grptext);
													grpresp.setData(b);	 
												
											} catch (Exception ex) {
												grptext = "Error";
												Bundle b = new Bundle();
												b.putString("text", grptext);
												grpresp.setData(b);
												ex.printStackTrace();
											}
											grpmessageHandler2.sendMessage(grpresp);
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
			 
			holder.btn11.setOnClickListener(new View.OnClickListener() {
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
					final String price = fbb.getPrice();
					TextView txtHeaderitem = (TextView) viewDialog.findViewById(R.id.txtHeaderitem);
					txtHeaderitem.setText(""+fbb.getItemName());

					final int prid=fbb.getId();
					final String prqt=fbb.getMinQty();
					final String prnm=fbb.getItemName();
					
					textqtymin.setText("Min Quantity : "+prqt);
					txtPrice.setText(""+price);
					edtQty.setText(prqt);
					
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
							final String ttlprice=txtTotalPrice.getText().toString().replace("Rs.", "").trim();
							final String prqty=edtQty.getText().toString().trim();
							int qt=Integer.parseInt(prqt); 
							if (prqty.length() <= 0) {
								Toast.makeText(OffersActivity.this, "Quantity must be grater or equal Minimum Quantity.", Toast.LENGTH_LONG).show();
							}else if(ttlprice.length()<=0){
								Toast.makeText(OffersActivity.this, "Invalid Amount.", Toast.LENGTH_LONG).show();
							}else
							{
								
								 int intqty=0;
								 
								 try{
								 int qq=Integer.parseInt(prqty);
								 intqty=qq;
								 }catch(Exception e){}
								 
								if(intqty<qt)
								{
									Toast.makeText(OffersActivity.this, "Quantity must be grater or equal Minimum Quantity.", Toast.LENGTH_LONG).show();
								}
								else
								{
									viewDialog.dismiss();
									final ProgressDialog progressDialog = ProgressDialog.show(OffersActivity.this, "Sending Request!!!", "Please Wait...");
									Thread t = new Thread(){
										private String grptext="";
										
									@SuppressLint("HandlerLeak")
									private Handler grpmessageHandler2 = new Handler() {
									@Override
									public void handleMessage(Message grpmsg2) {
										super.handleMessage(grpmsg2);
										if (isFinishing() || isDestroyed()) return;
											switch (grpmsg2.what) {
											case 2:
												String res = grpmsg2.getData().getString("text").trim();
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
									Message grpresp = Message.obtain();
									grpresp.what = 2;
									try {
										 
											ArrayList<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>(1);
											nameValuePairs.add(new BasicNameValuePair("Mob",AppUtils.RECHARGE_REQUEST_MOBILENO));
											nameValuePairs.add(new BasicNameValuePair("pin",AppUtils.RECHARGE_REQUEST_PIN));
											nameValuePairs.add(new BasicNameValuePair("Cmd","OFFERBOOK"));             
											  nameValuePairs.add(new BasicNameValuePair("ItemId",""+prid));  
											  nameValuePairs.add(new BasicNameValuePair("ItemName",prnm));
											  nameValuePairs.add(new BasicNameValuePair("Amount",ttlprice));
											  nameValuePairs.add(new BasicNameValuePair("Qty",prqty));                                            
											nameValuePairs.add(new BasicNameValuePair("source","ANDROID"));  
											 
											grptext = CustomHttpClient.executeHttpPost("https://recharge.example/ReCharge/APIAndroid.aspx", nameValuePairs);
											System.out.println("url----"+grptext);
											Bundle b = new Bundle();
											b.putString("text", grptext);
											grpresp.setData(b);
											
										
									} catch (Exception ex) {
										grptext = "Error";
										Bundle b = new Bundle();
										b.putString("text", grptext);
										grpresp.setData(b);
										ex.printStackTrace();
									}
									grpmessageHandler2.sendMessage(grpresp);
								}
							};
								t.start();
								}
							}
						}
					});
				}
				});

			return vi;
		}
	}
	 
}
