/*
 * Command-line tool that turns a license request file into a signed license response. ToolBase.run
 * parses the arguments and handles help, and then -x dispatches to the handler. The handler builds
 * and validates the customer, generates a license from the request file, and attaches node-locking
 * and optional date terms to the first product. It then signs the response into a memory buffer.
 * outputBytes writes the signed bytes to the --out file or to standard output.
 */
package com.syletia.ias.tools;

import com.syletia.ias.license.InterLokLicense;
import com.syletia.ias.license.InterLokLicenseFactory;
import com.syletia.ias.license.InterLokLicenseRequest;
import com.syletia.ias.license.InterLokLicenseResponse;
import com.syletia.ias.license.xml.LicenseTerms;
import com.syletia.ias.license.xml.Product;
import com.syletia.ias.utilities.Utilities;
import org.apache.commons.cli.Option;

import java.io.ByteArrayOutputStream;
import java.io.FileInputStream;
import java.util.Calendar;
import java.util.Date;

public class SatGen extends ToolBase
{
	// help text...
	private static final String helpHeader = "This tool is used to create signed license response files from license\n"+
											 "request files\n";
	private static final String helpExamples =
										"Examples:\n    \n"+
										"    Generate a node locked signed license response with an expiration date:\n    \n"+
										"    --customername \"Acme Widgets LLC\" --customerguid\n"+
										"    XXXXXXXX-XXXX-XXXX-XXXX-XXXXXXXXXXXX --keystore keystore\n"+
										"    --keystorepassword password --privatekeypassword password\n"+
										"    --privatekeypassword password --licenserequest\n"+
										"    MyKillerApp.ilr --enddate 2006-12-31 --out\n"+
										"    MyKillerApp.ilf\n";
	protected String newKey;
	private String organization;
	private String city;
	private String state;
	private String country;
	private String certEmail;
	private String yourEmail;
	private String certPath;
	private boolean forceNew;
	
	public static void main( String[] args )
	{
		try
		{
			(new SatGen()).run( args );	
		}
		catch( Exception ex )
		{
			ex.printStackTrace();
		}
	}

	public SatGen()
	{
		header = helpHeader;
		examples = helpExamples;
	}

	protected boolean run( String[] args ) throws Exception
	{
		// call the parent function. it will output the help text
		// if the only option is the help argument, or they did
		// not specify any arguments
		if( super.run( args ) )
			return true;
		
		else if( line.hasOption( 'x' ) )
		{	
			// Only -x selects work; without it run returns false after parsing, and main ignores
			// that result.
			handleLicenseRequestCommand();
			return true;
		}
		
		return false;
	}

	protected void initCommandLineOptions() throws Exception
	{
		// Base options are added first; the letters x, t, d, u and e added here stay distinct from
		// the base letters.
		super.initCommandLineOptions();
		
		// license request
		Option licenseRequestOption = new Option( "x", "licenserequest", true, "XML license request file generated from InterLok." );
		licenseRequestOption.setArgName( "license request file" );
		cmdLineOptions.addOption( licenseRequestOption );
		
		// Trial license
		Option trialOption = new Option( "t", "trial", false, "Generate a trial rather than a full license." );
		cmdLineOptions.addOption( trialOption );
		
		// Suppress signature validation
		Option ignoreSignatureOption = new Option( "d", "ignoresignature", false, "Supress validation of license request file's digital signature." );
		cmdLineOptions.addOption( ignoreSignatureOption );
		
		// Don't node lock
		Option dontNodeLockOption = new Option( "u", "dontnodelock", false, "Don't node lock the license." );
		cmdLineOptions.addOption( dontNodeLockOption );
		
		// end date
		Option endDateOption = new Option( "e", "enddate", true, "End date for the license. Must be in yyyy-MM-dd format." );
		endDateOption.setArgName( "date string" );
		cmdLineOptions.addOption( endDateOption );
	}
	
	/**
	 * The request's digital signature is checked unless -d is given, because generateLicense
	 * receives !ignoreSignature. The result is cast to InterLokLicenseRequest, so a returned
	 * object of another type raises ClassCastException. Only product 0 of the response receives
	 * the new terms.
	 */
	private void handleLicenseRequestCommand() throws Exception
	{
		// create the instance of the interlok library
		getPACECustomer();
		// validateConfiguration runs before the request file is opened, so a misconfigured
		// customer fails without reading the request.
		customer.validateConfiguration();
		
		// license request
		String licenseRequestPath = getArgument( 'x', "", "A valid license request file path is required." );
		
		// trial
		boolean trial = line.hasOption( 't' );
		
		// ignore signature
		boolean ignoreSignature = line.hasOption( 'd' );
		
		// ignore node locking
		boolean dontNodeLock = line.hasOption( 'u' );
		
		// end date
		String endDateText = getArgument( 'e', "", null );
		// endDate stays null unless the -e text passes Utilities.isValidString, and in that case
		// the terms get neither a start nor a stop date.
		Date endDate = null;
		// The text is parsed by parseLicenseDate and then passed through roundUpToMidnight before
		// it becomes the stop date.
		if( Utilities.isValidString( endDateText ) )
			endDate = Utilities.roundUpToMidnight( Utilities.parseLicenseDate( endDateText ) );
		
		// create a library instance
		InterLokLicenseFactory factory = new InterLokLicenseFactory( customer );
		
		// parse the request
		InterLokLicense license = factory.generateLicense( new FileInputStream( licenseRequestPath ), !ignoreSignature );
		
		// create a response
		InterLokLicenseResponse response = new InterLokLicenseResponse( (InterLokLicenseRequest)license );
		
		// get the first product in the license
		Product product = response.getWebPurchaseResponse().getProduct( 0 );
		
		// Terms
		LicenseTerms terms = new LicenseTerms();
		// Node locking is on by default and is turned off only by -u, because the flag is inverted
		// before it is passed.
		terms.setNodeLocked( InterLokLicenseResponse.getDefaultNodeLockedInstance( !dontNodeLock ) );
		
		// date
		if( null != endDate )
		{
			// A start date is set only together with an explicit end date. It is the startDate of
			// a period built from the request's user GMT offset with Calendar.DATE and a length of
			// 1.
			terms.setStartDate( Utilities.newLicensePeriod( license.getUsersGMTDelta(), Calendar.DATE, 1 ).startDate );
			terms.setStopDate( endDate );
		}
		
		// add the terms to the product
		product.setLicenseTerms( terms );
			
		// response stream
		ByteArrayOutputStream outBuffer = new ByteArrayOutputStream();
		// The signed response is buffered so that outputBytes can write it in one piece to the
		// file or to standard output.
		factory.signLicense( response, outBuffer );
	
		// output filename
		outputBytes( outBuffer.toByteArray() );
	}

}
