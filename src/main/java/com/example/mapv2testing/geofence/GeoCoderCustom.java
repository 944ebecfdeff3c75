/*
 * Turns place names into coordinates and place details using Android's Geocoder, built with the
 * activity as context and the default locale. A single lookup runs on the calling thread and
 * returns only the first match. A list lookup runs in an AsyncTask: it shows a loading dialog,
 * fetches up to seven matches in the background, then on the UI thread passes them to the listener
 * saved by getPlacesList, or reports failure. The listener and dialog are instance fields shared
 * by every task started from the same object.
 */
package com.example.mapv2testing.geofence;

import android.app.ProgressDialog;
import android.location.Address;
import android.location.Geocoder;
import android.os.AsyncTask;

import bs.geofence.tracker.tasker.helper.Utility;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.model.LatLng;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class GeoCoderCustom {
	MainActivity mMain;
	GoogleMap map;
	ProgressDialog loadingDialog;
	IOnAddressesFetchedListner mIAddressListner;
	public  GeoCoderCustom(MainActivity pmain,GoogleMap pmap)
	{
		this.mMain=pmain;
		this.map=pmap;
	}
	/**
	 * Blocks while the lookup runs. Returns null when there is no match or the lookup throws. The
	 * address is left null, and the name stays null when the match has no feature name.
	 */
	public GeoCodeBo getLatLongFromAddress(String  locationName){
	     GeoCodeBo geoBo=null;
	     Geocoder geoCoder = new Geocoder (mMain, Locale.getDefault());
	     try 
	     {
	    	 List<Address> addresses = geoCoder.getFromLocationName(locationName, 1);
	         if(addresses.size()>0)
	         {
	        	 double latitude= addresses.get(0).getLatitude();
	        	 double longitude= addresses.get(0).getLongitude();
	        	 String country= addresses.get(0).getCountryName();
	        	 String locality=addresses.get(0).getLocality();
	        	 String name=null;
	        	 if(addresses.get(0).getFeatureName()!=null)
	        		 name= addresses.get(0).getFeatureName();
	        	 geoBo=new GeoCodeBo(new LatLng(latitude, longitude), name, country, locality, null);
	         }
	     }
	     catch(Exception e)
	     {
	   	  e.printStackTrace();
	     } 
	     return geoBo;
	}
	/**
	 * Only the first string passed to execute is used as the place to look up.
	 */
	private class DownloadTask extends AsyncTask<String, Object, List<GeoCodeBo>>
	{
		@Override
		protected void onPreExecute() {			
			super.onPreExecute();
			loadingDialog=Utility.showLoading(loadingDialog, "Fetching locations", "Please wait.!", mMain);
		}
		@Override
		protected List<GeoCodeBo> doInBackground(String... params) {			
			return getLocationListFromAddress(params[0]);
		}
		@Override
		protected void onPostExecute(List<GeoCodeBo> result) {
			super.onPostExecute(result);
			// Null means the lookup threw. An empty list, meaning no matches, still goes to
			// onPlacesFetched.
			if(result!=null)
			mIAddressListner.onPlacesFetched(result);
			else
			mIAddressListner.onPlacesFetchedFailed();	
			Utility.hideLoading(loadingDialog);
		}		
	}
	/**
	 * The listener must be stored before the task starts, because onPostExecute reads the field.
	 * If this is called again before an earlier task finishes, the earlier result also goes to the
	 * newer listener.
	 */
	public void getPlacesList(String place,IOnAddressesFetchedListner pIOnAddressesFetchedListner)
	{
		this.mIAddressListner=pIOnAddressesFetchedListner;
		new  DownloadTask().execute(place);
	}
	private List<GeoCodeBo> getLocationListFromAddress(String  address){
		double latitude=0, longitude=0;
		String country="",locality="",name=null,addressLine="";
		List<GeoCodeBo> pList=new ArrayList<GeoCodeBo>();
		  GeoCodeBo geoBo=null;
	     Geocoder geoCoder = new Geocoder (mMain, Locale.getDefault());
	     try {
	            // Asks for at most seven matches.
	            List<Address> addresses = geoCoder.getFromLocationName(address, 7);
	         for(int i=0;i<addresses.size();i++)
	         {
	        	 // Resets these per match so that the previous match's address line or name does
	        	 // not carry over.
	        	 addressLine="";
	        	 name=null;
	              latitude= addresses.get(i).getLatitude(); 
	              longitude= addresses.get(i).getLongitude();
	        	 country= addresses.get(i).getCountryName();
	        	 locality=addresses.get(i).getLocality();
	        	 // Joins the lines with commas and ends with a period, so lines "1 Main St" and
	        	 // "Springfield" give "1 Main St,Springfield.". If the index is -1, nothing is
	        	 // appended.
	        	 for (int j = 0; j <=addresses.get(i).getMaxAddressLineIndex(); j++) 
	        	 addressLine+=addresses.get(i).getAddressLine(j)+(j<addresses.get(i).getMaxAddressLineIndex() ? ",":".");
	        	 if(addresses.get(i).getFeatureName()!=null)
	        	 name= addresses.get(i).getFeatureName();	        	
	        	 geoBo=new GeoCodeBo(new LatLng(latitude, longitude), name, country, locality, addressLine);
	        	 pList.add(geoBo);
	         }
	         
	     }  
	     catch(Exception e)
	     {
	   	  e.printStackTrace();
	   	  // Returning null instead of the partial list is what tells onPostExecute to report
	   	  // failure.
	   	  return null;
	     } 
	     
		return pList;	
}
	
	/** GeoCodeBo for storing place details */
	public class GeoCodeBo {
		private String name;
		private String country;
		private String address;
		private String locality;
		private LatLng point; 
		/**
		 * The address is null from getLatLongFromAddress and holds the joined address lines from
		 * getLocationListFromAddress.
		 */
		public GeoCodeBo(LatLng point,String name, String  country, String locality,String pAddress) {
			this.point=point;
			this.name=name;
			this.country=country;
			this.locality=locality;
			this.address=pAddress;
		}
		public String getAddress() {
			return address;
		}
		public void setAddress(String pAddress) {
			this.address = pAddress;
		}
		public LatLng getPoint() {
			return point;
		}
		public void setPoint(LatLng point) {
			this.point = point;
		}
		public String getName() {
			return name;
		}
		public void setName(String name) {
			this.name = name;
		}
		public String getCountry() {
			return country;
		}
		public void setCountry(String country) {
			this.country = country;
		}
		public String getLocality() {
			return locality;
		}
		public void setLocality(String locality) {
			this.locality = locality;
		}          
	}

	/**
	 * Both callbacks run on the UI thread from onPostExecute, before the loading dialog is hidden.
	 */
	public interface IOnAddressesFetchedListner
	{
		public void onPlacesFetched(List<GeoCodeBo> pList);
		public void onPlacesFetchedFailed();
	}
}
