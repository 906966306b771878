/*
 * Creates an S3 client from an access key and secret, points it at a region chosen by name and
 * wraps it in a TransferUtility. That utility is kept in a protected field so that subclasses can
 * start and control transfers with it. The shorter constructors delegate to the four-argument one
 * and take the key and secret from the class's static fields; the one-argument form also fixes the
 * region to "cn-north-1".
 */
package com.sybeto.android.aws;

import android.content.Context;

import com.amazonaws.auth.BasicAWSCredentials;
import com.amazonaws.mobileconnectors.s3.transferutility.TransferUtility;
import com.amazonaws.regions.Region;
import com.amazonaws.services.s3.AmazonS3Client;
import com.sybeto.android.base.AndroidInterfaceBridge;

public class S3Base extends AndroidInterfaceBridge 
{
	/**
	 * These two static values are the credentials used by the constructors that take no key or
	 * secret.
	 */
	private static String AWS_IAM_KEY 		= "YOUR_AWS_IAM_KEY"; 		//AWS IAM KEY
	private static String AWS_IAM_SECRET 	= "YOUR_AWS_IAM_SECRET"; //AWS IAM SECRET
		
	protected TransferUtility transferUtility = null;
	
	public S3Base(Context context)
	{
		this(AWS_IAM_KEY, AWS_IAM_SECRET, "cn-north-1", context);
	}
	
	public S3Base(String regionName, Context context)
	{
		this(AWS_IAM_KEY, AWS_IAM_SECRET, regionName, context);
	}
	
	public S3Base(String key, String secret, String regionName, Context context)
	{
		// The client is built before its region is known; the region is applied below by
		// setRegion.
		AmazonS3Client s3 = new AmazonS3Client(new BasicAWSCredentials(key, secret));
		
		Region region = null;
		// Maps each listed region name to the S3 model enum and converts it with toAWSRegion. Any
		// other name leaves region null, and that null is what reaches setRegion.
		switch(regionName) {
			case "us-west-1"		: region = com.amazonaws.services.s3.model.Region.US_West.toAWSRegion(); 		break;
			case "us-west-2"		: region = com.amazonaws.services.s3.model.Region.US_West_2.toAWSRegion();		break;
			case "eu-west-1"		: region = com.amazonaws.services.s3.model.Region.EU_Ireland.toAWSRegion(); 	break;
			case "eu-central-1"		: region = com.amazonaws.services.s3.model.Region.EU_Frankfurt.toAWSRegion();	break;
			case "ap-southeast-1"	: region = com.amazonaws.services.s3.model.Region.AP_Singapore.toAWSRegion(); 	break;
			case "ap-southeast-2"	: region = com.amazonaws.services.s3.model.Region.AP_Sydney.toAWSRegion();		break;
			case "ap-south-1"		: region = com.amazonaws.services.s3.model.Region.AP_Mumbai.toAWSRegion();		break;
			case "ap-northeast-2"	: region = com.amazonaws.services.s3.model.Region.AP_Seoul.toAWSRegion();		break;
			case "ap-northeast-1"	: region = com.amazonaws.services.s3.model.Region.AP_Tokyo.toAWSRegion();		break;
			case "sa-east-1"		: region = com.amazonaws.services.s3.model.Region.SA_SaoPaulo.toAWSRegion();	break;
			case "cn-north-1"		: region = com.amazonaws.services.s3.model.Region.CN_Beijing.toAWSRegion();		break;
			case "s3-us-gov-west-1"	: region = com.amazonaws.services.s3.model.Region.US_GovCloud.toAWSRegion();	break;
			default 				: break;
		}
		s3.setRegion(region);
		
		// TransferUtility is built only after setRegion, so it uses the client with its region
		// already set.
		transferUtility = new TransferUtility(s3, context);
	}
	
}
