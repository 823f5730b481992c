/*
 * Holds the fixed strings the app builds its network calls from, a few shared static values, and
 * one helper that joins an array. Most constants are URL templates whose tokens in angle brackets,
 * such as <mobile_number> or <stid>, must be replaced with real values before the string can be
 * sent. The *_PREFERENCE and *_PREF constants are only key names. RECHARGE_REQUEST_MOBILENO,
 * RECHARGE_REQUEST_PIN and allbanklist are mutable statics, so every class that touches them
 * shares one copy for the life of the process.
 */
package com.fenvodex.nityaxprecharge;

import java.util.ArrayList;
import java.util.List;

public class AppUtils {
    public static final String share_text = "Hello, \nNitya XP Recharge is now on Google Play Store \nhttps://play.google.com/store/apps/details?id=com.fenvodex.nityaxprecharge";
    /**
     * The moneyTransfer templates take MobileNo and PinNo through <mobile_number> and <pinno>,
     * while the AndroidApi report templates use <mobileno> and <pinnumber>. A replacement aimed at
     * the other family's token does nothing and leaves the placeholder in the URL.
     */
    public static final String Banklist_DMT1 = "https://api-server.example/ReCharge/moneyTransfer.asmx/BankList?MobileNo=<mobile_number>&PinNo=<pinno>";
    public static final String Bankeko_DMT1 = "https://api-server.example/ReCharge/moneyTransfer.asmx/AllBankDetailByEKOAPI?MobileNo=<mobile_number>&PinNo=<pinno>&BankCode=<bnkcd>";

    public static final String Validate_Cust_DMT1 = "https://api-server.example/ReCharge/moneyTransfer.asmx/ValidateCustomer?MobileNo=<mobile_number>&PinNo=<pinno>&MobileNumber=<validation_mobileno>";
    public static final String Register_Cust_DMT1 = "https://api-server.example/ReCharge/moneyTransfer.asmx/RegisterCustomer?MobileNo=<mobile_number>&PinNo=<pinno>&MobileNumber=<validation_mobileno>&Name=<flname>";
    public static final String TransactionList_DMT1 = "https://api-server.example/ReCharge/moneyTransfer.asmx/TransactionList?MobileNo=<mobile_number>&PinNo=<pinno>&MobileNumber=<validation_mobileno>";
    public static final String RegisterOTP_Cust_DMT1 = "https://api-server.example/ReCharge/moneyTransfer.asmx/VerifyCustomer?MobileNo=<mobile_number>&PinNo=<pinno>&MobileNumber=<validation_mobileno>&OTP=<otp>";
    public static final String RefundOTP_DMT1 = "https://api-server.example/ReCharge/moneyTransfer.asmx/RefundResendOTP?MobileNo=<mobile_number>&PinNo=<pinno>&TransactionId=<tid>";
    public static final String Refund_DMT1 = "https://api-server.example/ReCharge/moneyTransfer.asmx/Refund?MobileNo=<mobile_number>&PinNo=<pinno>&TransactionId=<tid>&ClientRefferenceId=<rid>&OTP=<otp>";
    public static final String ResendOTP_DMT1 = "https://api-server.example/ReCharge/moneyTransfer.asmx/ResendOTP?MobileNo=<mobile_number>&PinNo=<pinno>&MobileNumber=<validation_mobileno>";




    /**
     * <validation_mobileno> and <validation_mobileno2> fill MobileNumber and CustomerMobileNo
     * separately. Replacing "<validation_mobileno>" does not touch "<validation_mobileno2>",
     * because the closing bracket differs, so the second token has to be filled in its own step.
     */
    public static final String AddBeneficiary_DMT1 = "https://api-server.example/ReCharge/moneyTransfer.asmx/AddBeneficiary?MobileNo=<mobile_number>&PinNo=<pinno>&IfscCode=<ifsccd>&MobileNumber=<validation_mobileno>&Name=<accname>&CustomerMobileNo=<validation_mobileno2>&AccountNo=<accno>&BankCode=<bnkcd>";
    public static final String VarifyAcc_DMT1 = "https://api-server.example/ReCharge/moneyTransfer.asmx/VerifyAccount?MobileNo=<mobile_number>&PinNo=<pinno>&MobileNumber=<validation_mobileno>&BankCode=<bnkcd>&AccountNo=<accno>&IfscCode=<ifsccd>";
    /**
     * Likewise, replacing "<pinno>" leaves "<pinno2>" (the OTP parameter) untouched, so the OTP
     * needs its own substitution.
     */
    public static final String TransferMoney_DMT21 = "https://api-server.example/ReCharge/moneyTransfer.asmx/TransferMoney?MobileNo=<mobile_number>&PinNo=<pinno>&IfscCode=<ifsccd>&Amount=<amt>&BankName=<bnknm>&OTP=<pinno2>&recipientid=<rid>&recipient_mobileno=<rmob>&recipient_name=<rname>&recipient_id_type=<rtyp>&recipient_accountno=<raccno>&Channel=<chnl>";

    public static final String BeneficiaryList_DMT1 = "https://api-server.example/ReCharge/moneyTransfer.asmx/AllBeneficiary?MobileNo=<mobile_number>&PinNo=<pinno>&MobileNumber=<validation_mobileno>";
    public static final String BeneficiaryDelete_DMT1 = "https://api-server.example/ReCharge/moneyTransfer.asmx/DeleteBeneficiary?MobileNo=<mobile_number>&PinNo=<pinno>&MobileNumber=<validation_mobileno>&recipientid=<rid>&recipientidtype=<rtyp>";
    /**
     * <rid> means something different in each template: RechargeId here, recipientid in
     * TransferMoney_DMT21, and ClientRefferenceId in Refund_DMT1.
     */
    public static final String CheckStatus_DMT1 = "https://api-server.example/ReCharge/moneyTransfer.asmx/StatusCheck?MobileNo=<mobile_number>&PinNo=<pinno>&TransactionId=<tid>&RechargeId=<rid>";

    public static final String RechargeSearch = "https://api-server.example/ReCharge/AndroidApi.asmx/RechargeSearch?MobileNo=<mobileno>&PinNo=<pinnumber>&StartDate=<startdt>&EndDate=<enddt>";
    public static final String Statement = "https://api-server.example/ReCharge/AndroidApi.asmx/Statement?MobileNo=<mobileno>&PinNo=<pinnumber>&StartDate=<startdt>&EndDate=<enddt>";
    public static final String DailyStatement = "https://api-server.example/ReCharge/AndroidApi.asmx/DailyStatement?MobileNo=<mobileno>&PinNo=<pinnumber>&StartDate=<startdt>&EndDate=<enddt>";
    public static final String FOS_Statements = "https://api-server.example/ReCharge/APIAndroid.aspx?Mob=<mobileno>&pin=<pinnumber>&StartDate=<startdt>&EndDate=<enddt>&Cmd=FosStatement&source=ANDROID";

    /**
     * Each DMR variant is the matching template above with a different method name and a trailing
     * Balance=DMR.
     */
    public static final String RechargeSearchDMR = "https://api-server.example/ReCharge/AndroidApi.asmx/RechargeSearchDMR?MobileNo=<mobileno>&PinNo=<pinnumber>&StartDate=<startdt>&EndDate=<enddt>&Balance=DMR";
    public static final String StatementDMR = "https://api-server.example/ReCharge/AndroidApi.asmx/StatementDMR?MobileNo=<mobileno>&PinNo=<pinnumber>&StartDate=<startdt>&EndDate=<enddt>&Balance=DMR";
    public static final String DailyStatementDMR = "https://api-server.example/ReCharge/AndroidApi.asmx/DailyStatementDMR?MobileNo=<mobileno>&PinNo=<pinnumber>&StartDate=<startdt>&EndDate=<enddt>&Balance=DMR";

    /**
     * Both suffixes begin with '&', so they can only follow a URL that already has a query string.
     */
    public static final String DMR_EXTRA_PARAMETERS = "&balance=DMR";
    /**
     * This one ends at '=', so it sends an empty balance value unless the caller appends one.
     */
    public static final String DMR_EXTRA_PARAMETERS22 = "&balance=";

    /**
     * The base ends with '?' and the parameter string has none, so base + parameters forms exactly
     * one query.
     */
    public static final String RECHARGE_REQUEST_URL = "https://api-server.example/ReCharge/APIs.aspx?";
    public static final String RECHARGE_REQUEST_URL_PARAMETERS = "Mob=<mobile_number>&message=<message>&source=ANDROID";

    /**
     * Starts with '?', so it has to follow a base that has no query yet. Appended to
     * RECHARGE_REQUEST_URL it would give '??'. Here the pin goes into the <message> token.
     */
    public static final String GETCHILD_URL_PARAMETERS = "?Mob=<mobile_number>&pin=<message>&Cmd=GETCHILD&source=ANDROID";

    public static final String OFFER_IMAGE_URL = "https://api-server.example/Recharge";

    public static final String OFFER_SUBMIT_URL = "https://api-server.example/ReCharge/APIAndroid.aspx";
    public static final String OFFER_URL = "https://api-server.example/ReCharge/APIAndroid.aspx?Mob=<mobile_number>&pin=<pin>&Cmd=OFFERLIST&source=ANDROID";

    /**
     * The base has no '?' and both parameter strings start with one. <comm> fills Cmd, so a single
     * template serves several commands, and the scheme variant adds ServiceId.
     */
    public static final String DTH_PAYMENT_REQUEST_URL = "https://api-server.example/ReCharge/APIAndroid.aspx";
    public static final String DTH_PAYMENT_REQUEST_URL_PARAMETERS = "?Mob=<mobileno>&pin=<pinnumber>&Cmd=<comm>&source=ANDROID";
    public static final String DTH_SCHEME_REQUEST_URL_PARAMETERS = "?Mob=<mobileno>&pin=<pinnumber>&Cmd=<comm>&ServiceId=<serviceid>&source=ANDROID";

    public static final String SERVER_PREFERENCE = "server_pref";

    /**
     * The plan templates pass a whole inner request as the value of the outer Url parameter. %7C
     * is a percent-encoded '|', which separates the inner key=value pairs without ending the outer
     * parameter.
     */
    public static final String DTH_PLANCHANNEL_URL = "http://plan-server.example/MPLAN/Services/API.asmx/DTHPLANS?Url=apikey=YOUR_API_KEY%7Coperator=<optr>";
    public static final String DTH_PLANSIMPLE_URL = "http://plan-server.example/MPLAN/Services/API.asmx/DTH?Url=apikey=YOUR_API_KEY%7Coperator=<optr>";
    public static final String ROFFER_URL= "http://plan-server.example/MPLAN/Services/API.asmx/ROFFER?Url=apikey=YOUR_API_KEY%7Coffer=roffer%7Ctel=<mobi>%7Coperator=<optr>";
    public static final String DTH_INFO_URL = "http://plan-server.example/MPLAN/Services/API.asmx/DTH_CUSTOMER_INFO?Url=apikey=YOUR_API_KEY%7Coffer=roffer%7Ctel=<mobi>%7Coperator=<optr>";
    /**
     * These four have no tokens and need no substitution.
     */
    public static final String DTH6_AMT_URL = "http://plan-server.example/MPLAN/Offer/dth6plan.html";
    public static final String DTH12_AMT_URL = "http://plan-server.example/MPLAN/Offer/dth12plan.html";
    public static final String VODAFONE_AMT_URL = "http://plan-server.example/MPLAN/Offer/VodafoneOffer.html";
    public static final String BANNER_URL = "http://plan-server.example/MPLAN/Image/xpbanner.png";
    public static final String SIMPLE_PLAN_URL = "http://plan-server.example/MPLAN/Services/API.asmx/SIMPLE?Url=apikey=YOUR_API_KEY%7Ccricle=<cirl>%7Coperator=<optr>";
    public static final String ELECTRICITY_INFO_URL = "http://plan-server.example/MPLAN/Services/API.asmx/ELECTRICITY_INFO?Url=apikey=YOUR_API_KEY%7Coffer=roffer%7Ctel=<mobi>%7Coperator=<optr>";
    public static final String GAS_INFO_URL = "http://plan-server.example/MPLAN/Services/API.asmx/GAS_INFO?Url=apikey=YOUR_API_KEY%7Coffer=roffer%7Ctel=<mobi>%7Coperator=<optr>";

    //ELECTRICITY BILL
    public static final String ELECTRICITYBILL_INFO_URL = "https://api-server.example/ReCharge/CyberPlatBBPS.asmx/BillFatch?ServiceType=<srtyp>&ServiceName=<opnm>&AccountNumber=<accno>&Option1=<op1>&Option2=<op2>";

    /**
     * These are not final, so any class can reassign them at runtime, and later readers anywhere
     * in the process see the new value.
     */
    public static String RECHARGE_REQUEST_MOBILENO = "9000000000";
    public static String RECHARGE_REQUEST_PIN = "";


    /**
     * Despite their names these are complete URLs. Each *_PARAMETERS2 is its *_PARAMETERS1
     * counterpart plus &Balance=DMR.
     */
    public static final String CREDIT_URL_PARAMETERS1 = "https://api-server.example/ReCharge/AndroidApi.asmx/MyTopUp?MobileNo=<mobile_number>&PinNo=<pinnumber>";
    public static final String DEBIT_URL_PARAMETERS1 = "https://api-server.example/ReCharge/AndroidApi.asmx/MydownLinePayment?MobileNo=<mobile_number>&PinNo=<pinnumber>";
    public static final String REFUND_URL_PARAMETERS1 = "https://api-server.example/ReCharge/AndroidApi.asmx/RefundReport?MobileNo=<mobile_number>&PinNo=<pinnumber>";

    public static final String CREDIT_URL_PARAMETERS2 = "https://api-server.example/ReCharge/AndroidApi.asmx/MyTopUp?MobileNo=<mobile_number>&PinNo=<pinnumber>&Balance=DMR";
    public static final String DEBIT_URL_PARAMETERS2 = "https://api-server.example/ReCharge/AndroidApi.asmx/MydownLinePayment?MobileNo=<mobile_number>&PinNo=<pinnumber>&Balance=DMR";
    public static final String REFUND_URL_PARAMETERS2 = "https://api-server.example/ReCharge/AndroidApi.asmx/RefundReport?MobileNo=<mobile_number>&PinNo=<pinnumber>&Balance=DMR";

    public static final String GETSTATE_URL_PARAMETERS = "https://api-server.example/ReCharge/AndroidApi.asmx/statelist?MobileNo=<mobile_number>&PinNo=<pinnumber>";
    public static final String GETCITY_URL_PARAMETERS = "https://api-server.example/ReCharge/AndroidApi.asmx/citylist?MobileNo=<mobile_number>&PinNo=<pinnumber>&StateId=<stid>";
    public static final String COMMISION_URL_PARAMETERS = "https://api-server.example/ReCharge/AndroidApi.asmx/CommissionList?MobileNo=<mobile_number>&PinNo=<pinnumber>";
    public static final String COMMISIONDATE_URL_PARAMETERS = "https://api-server.example/ReCharge/AndroidApi.asmx/DateWiseCommission?MobileNo=<mobile_number>&PinNo=<pinnumber>&Date=<dt1>";
    public static final String GETMYPROFILE_URL_PARAMETERS = "https://api-server.example/ReCharge/AndroidApi.asmx/GetUserInfo?MobileNo=<mobile_number>&PinNo=<pinnumber>";
    /**
     * Values go into the query unencoded. A name or address that contains '&', '=', '#' or a space
     * must be URL-encoded first, or it will split into extra parameters or cut the URL short.
     */
    public static final String UPDATEMYPROFILE_URL_PARAMETERS="https://api-server.example/ReCharge/AndroidApi.asmx/UpdateUserInfo?MobileNo=<mobile_number>&PinNo=<pinnumber>&UserName=<usrnm>&PhoneNo=<usrmob>&FirstName=<usrfirstnm>&LastName=<usrlastnm>&Email=<email>&PinNumber=<usrpin>&Address=<usraddress>&CompanyName=<usrcompany>&AddharNo=<usraadhaar>&PanNo=<usrpan>&GSTNo=<usrgst>&StateId=<stid>&CityId=<ctid>";

    public static final String USER_NAME_EDIT_TEXT_PREFERENCE = "username";
    public static final String PIN_EDIT_TEXT_PREFERENCE = "pin";
    public static final String DROP_IN_INBOX_PREFERENCE = "drop_in_inbox";
    public static final String NewMsg_PREFERENCE = "newmsg";
    public static final String UT_PREFERENCE = "ut_type";
    public static final String UB_PREFERENCE = "ub_balance";
    public static final String UN_PREFERENCE = "un_name";
    public static final String VALIDATE_MOB_PREF1 = "valimob";
    public static final String UPDATE_PREF = "updatepref";
    public static final String AUTO_DTHINFO_PREF = "autodthinfo";
    public static final String LIMIT_AMOUNT_PREF = "limitamount";

    /**
     * Starts empty and is shared by every caller for the life of the process, so adding to it
     * without clearing it first keeps the earlier entries.
     */
    public static List<BankBean> allbanklist=new ArrayList<BankBean>();


    //.................to get comma seperated string from array
    public static String arrayToString(String[] data) {
        // A null array throws NullPointerException when the loop reads data.length.
        StringBuilder sb = new StringBuilder();
        // append array elements to string builder
        for (int i = 0; i < data.length; i++) {
            // Testing the builder's length instead of i == 0 keeps a leading comma off even when
            // earlier entries were skipped. For example, {"", "A", null, "B"} gives "A,B", not
            // ",A,B".
            if(sb.length()==0)
            {
                // null is checked before equals, so equals is never called on null, and both null
                // and "" are dropped.
                if(data[i]!=null && !data[i].equals(""))
                    sb.append(data[i]);
            }
            else
            {
                // An element that itself contains a comma is appended as is, and after joining it
                // cannot be told apart from two elements.
                if(data[i]!=null && !data[i].equals(""))
                    sb.append("," + data[i]);
            }

        }
        // Returns "" for an empty array, or for one holding only null and "" entries.
        return sb.toString();
    }

}
