/*
 * Turns free-text addresses into map coordinates with the platform Geocoder, using MainActivity as
 * its context. getLatLongFromAddress looks up one match on the calling thread. getPlacesList
 * instead hands the text to DownloadTask, which shows a loading dialog, geocodes up to seven
 * matches in the background, reports them through the stored IOnAddressesFetchedListner and then
 * hides the dialog. Each match is packed into the inner GeoCodeBo holder. Every getPlacesList call
 * overwrites the listener field, so a task still running reports to the most recently given
 * listener.
 */
package bs.geofence.tracker.tasker.activity;

import android.app.ProgressDialog;
import android.location.Address;
import android.location.Geocoder;
import android.os.AsyncTask;

import bs.geofence.tracker.tasker.R;
import bs.geofence.tracker.tasker.helper.Utility;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.model.LatLng;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class GeoCoderCustom {
    GoogleMap map;
    /**
     * Shared by DownloadTask's onPreExecute and onPostExecute; Utility.showLoading returns the
     * dialog that replaces it.
     */
    ProgressDialog loadingDialog;
    MainActivity mMain;
    IOnAddressesFetchedListner mIAddressListner;

    /**
     * Receives the outcome of getPlacesList from onPostExecute: a list, possibly empty, when the
     * lookup succeeded, or the failure callback when it threw.
     */
    public interface IOnAddressesFetchedListner {
        void onPlacesFetched(List<GeoCodeBo> places);

        void onPlacesFetchedFailed();
    }

    public GeoCoderCustom(MainActivity pmain, GoogleMap pmap) {
        this.mMain = pmain;
        this.map = pmap;

    }

    /**
     * Returns the first match for address, or null when there is none or the lookup throws. The
     * name is the feature name when one is present, and the full address stays null.
     */
    public GeoCodeBo getLatLongFromAddress(String address) {
        GeoCodeBo bo = null;
        double lat;
        double lng;
        String country;
        String locality;
        String name = null;
        Geocoder geocoder = new Geocoder(mMain, Locale.getDefault());
        try {
            List<Address> addresses = geocoder.getFromLocationName(address, 1);
            if (addresses.size() > 0) {
                lat = addresses.get(0).getLatitude();
                lng = addresses.get(0).getLongitude();
                country = addresses.get(0).getCountryName();
                locality = addresses.get(0).getLocality();
                if (addresses.get(0).getFeatureName() != null)
                    name = addresses.get(0).getFeatureName();
                bo = new GeoCodeBo(new LatLng(lat, lng), name, country, locality, null);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return bo;
    }

    /**
     * Stores the listener and starts a new DownloadTask on each call; the results arrive later
     * through that listener.
     */
    public void getPlacesList(String Address, IOnAddressesFetchedListner pIOnAddressesFetchedListner) {
        this.mIAddressListner = pIOnAddressesFetchedListner;
        new DownloadTask().execute(Address);
    }

    /**
     * Returns an empty list when nothing matches and null when the lookup throws; DownloadTask
     * turns null into onPlacesFetchedFailed.
     */
    private List<GeoCodeBo> getLocationListFromAddress(String address) {
        double lat;
        double lng;
        String country;
        String locality;
        String completeAddress="";

        String name = null;
        List<GeoCodeBo> pList = new ArrayList<GeoCodeBo>();
        Geocoder geoCoder = new Geocoder(mMain, Locale.getDefault());
        try {
            List<Address> addresses = geoCoder.getFromLocationName(address, 7);

            for (int i = 0; i < addresses.size(); i++) {
                lat = addresses.get(i).getLatitude();
                lng = addresses.get(i).getLongitude();
                country = addresses.get(i).getCountryName();
                locality = addresses.get(i).getLocality();
                // Reset for each match so the previous match's text and name don't carry over.
                completeAddress="";
                name = null;
                // Joins the address lines with commas and ends them with a period, so lines "1
                // Main St" and "Springfield" give "1 Main St,Springfield.". A maximum index of -1
                // skips the loop and leaves the text empty.
                for(int index=0;index<=addresses.get(i).getMaxAddressLineIndex();index++){
                    completeAddress=completeAddress+addresses.get(i).getAddressLine(index)+(index<addresses.get(i).getMaxAddressLineIndex()?",":".");
                }

                if (addresses.get(i).getFeatureName() != null)
                    name = addresses.get(i).getFeatureName();
                pList.add(new GeoCodeBo(new LatLng(lat, lng), name, country, locality, completeAddress));
            }
        } catch (Exception e) {
            e.printStackTrace();
            pList = null;
        }
        return pList;
    }

    /**
     * Mutable holder for one match; address is null when it is built by getLatLongFromAddress.
     */
    public class GeoCodeBo {
        private LatLng point;
        private String name;
        private String country;
        private String locality;
        private  String address;


        public GeoCodeBo(LatLng point, String name, String country, String locality,String pAddress) {
            this.point = point;
            this.name = name;
            this.country = country;
            this.locality = locality;
            this.address=pAddress;
        }

        public String getAddress() {
            return address;
        }

        public void setAddress(String address) {
            this.address = address;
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
     * Geocodes only the first parameter off the main thread; the dialog is shown before the lookup
     * and hidden after the listener has been called.
     */
    private class DownloadTask extends AsyncTask<String, Object, List<GeoCodeBo>> {
        protected void onPreExecute() {
            super.onPreExecute();
            loadingDialog = Utility.showLoading(loadingDialog, mMain.getResources()
                            .getString(R.string.FECTHING_LOCATION),
                    mMain.getResources().getString(R.string.PLEASE_WAIT), mMain);
        }

        protected List<GeoCodeBo> doInBackground(String... params) {
            return getLocationListFromAddress(params[0]);
        }

        @Override
        protected void onPostExecute(List<GeoCodeBo> result) {
            super.onPostExecute(result);
            if (result != null) {
                mIAddressListner.onPlacesFetched(result);
            } else {
                mIAddressListner.onPlacesFetchedFailed();
            }
            Utility.hideLoading(loadingDialog);
        }
    }
}
