/*
 * Command-line tool that drives a PACECustomer through two keystore tasks: writing a certificate
 * request, or storing a received certificate. ToolBase.run parses the arguments and prints help.
 * This class's run then dispatches on -n or -z to a handler. Each handler first calls
 * getPACECustomer, which reads the shared customer options and builds the customer instance that
 * the handler then uses. The certificate request is gathered in memory and passed to outputBytes,
 * which writes it to the --out file or to standard output.
 */
package com.syletia.ias.tools;

import org.apache.commons.cli.Option;

import java.io.ByteArrayOutputStream;
import java.io.FileInputStream;
import java.io.FileNotFoundException;

public class LibTool extends ToolBase 
{
	// help text...
	private static final String helpHeader = "This tool is used to help configure the resources needed by the IAS java\n"+
											 "library to generate signed licenses. Specifically you will use this tool\n"+
											 "to:\n\n"+
											 "1. Create a new keystore file with a private key and certificate request.\n"+
											 "The certificate request is provided to PACE, who in turn provides a\n"+
											 "corresponding certificate.\n\n"+
											 "2. Set the PACE provided certificate in the key store.\n\n"+
											 "Once the keystore is configured with a private key and certificate, you\n"+
											 "can use the IAS library to generate signed licenses via the IAS API's.\n";
	private static final String helpExamples =
										"Examples:\n    \n"+
										"    Generate a new certificate request and corresponding key pair. The key\n"+
										"    pair is saved in a keystore file that is created as needed. In this\n"+
										"    example we save the certificate request to a file:\n    \n"+
										"    com.syletia.ias.tools.libtool --customername \"Acme Widgets LLC\"\n"+
										"    --customerguid XXXXXXXX-XXXX-XXXX-XXXX-XXXXXXXXXXXX \n"+
										"    --keystore /Users/someuser/iastest/keystore --keystorepassword\n"+
										"    password --privatekeypassword password --newcertrequest\n"+
										"    --organization \"Licensing Services\" --city \"Springfield\" \n "+
										"    --state \"Ohio\" --country \"US\" --certemail\n"+
										"    \"license@acme.example\" --myemail \"user@acme.example\" --out\n"+
										"    /Users/someuser/iastest/widgets.req\n    \n    "+
							
										"Set a PACE issued certificate in the keystore:\n    \n"+
										"    com.syletia.ias.tools.libtool --customername \"Acme Widgets LLC\"\n"+
										"    --customerguid XXXXXXXX-XXXX-XXXX-XXXX-XXXXXXXXXXXX --keystore \n"+
										"    /Users/someuser/iastest/keystore--keystorepassword password \n"+
										"    --privatekeypassword password --setcertificate\n"+
										"    /Users/someuser/iastest/widgets.crt";
	protected String newKey;
	private String organization;
	private String city;
	private String state;
	private String country;
	private String certEmail;
	private String yourEmail;
	private String certPath;
	private boolean forceNew;
	
	/**
	 * An exception from parsing or from a handler is printed with its stack trace and not
	 * rethrown, and the boolean returned by run is ignored.
	 */
	public static void main( String[] args )
	{
		try
		{
			(new LibTool()).run( args );	
		}
		catch( Exception ex )
		{
			ex.printStackTrace();
		}
	}

	/**
	 * ToolBase.run validates both help strings before it prints help, so they must be assigned
	 * here before run is called.
	 */
	public LibTool()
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
		
		// newcertrequest command
		if( line.hasOption( 'n' ) )
		{	
			// -n is tested before -z, so when both are given only the certificate request is
			// produced.
			handleCertRequestCommand();
			return true;
		}
		// set a received certificate into the keystore
		else if( line.hasOption( 'z' ) )
		{	
			handleSetCertCommand();
			return true;
		}
		
		// Neither command option was present and help was not printed, so nothing ran.
		return false;
	}

	protected void initCommandLineOptions() throws Exception
	{
		// The base options are registered first into the shared cmdLineOptions. The short letters
		// added below (n, u, t, s, l, e, y, f, z) must stay distinct from the base letters h, c,
		// g, k, a, p and o.
		super.initCommandLineOptions();
		
		// new cert request option
		Option newCertRequestOption = new Option( "n", "newcertrequest", false, "Generate a new certificate request. Creates a new "+
												  "corresponding key pair in the key store as needed." );
		// -n takes no value; its presence alone selects the request command in run.
		cmdLineOptions.addOption( newCertRequestOption );
		
		// organization
		Option organizationOption = new Option( "u", "organization", true, "Organization for a certificate request." );
		organizationOption.setArgName( "organization" );
		cmdLineOptions.addOption( organizationOption );
		
		// city
		Option cityOption = new Option( "t", "city", true, "City or locale for a certificate request." );
		cityOption.setArgName( "city" );
		cmdLineOptions.addOption( cityOption );
		
		// state
		Option stateOption = new Option( "s", "state", true, "State or province for a certificate request." );
		stateOption.setArgName( "state" );
		cmdLineOptions.addOption( stateOption );
		
		// country
		Option countryOption = new Option( "l", "country", true, "Country code for a certificate request." );
		countryOption.setArgName( "country code" );
		cmdLineOptions.addOption( countryOption );
		
		// certificate email
		Option certEmailOption = new Option( "e", "certemail", true, "Email to embed in a certificate." );
		certEmailOption.setArgName( "cert email" );
		cmdLineOptions.addOption( certEmailOption );
		
		// your email - not embedded in certificate
		Option yourEmailOption = new Option( "y", "myemail", true, "Your email to receive a certificate. This email "+
														 "will not be embedded in the certificate." );
		yourEmailOption.setArgName( "your email" );
		cmdLineOptions.addOption( yourEmailOption );
		
		Option forceNewOption = new Option( "f", "forcenewkey", false, "Force the creation of a new private key. Optionally "+
														 "used in conjunction with the -n command." );
		// -f is read only by the certificate request handler; the -z path ignores it.
		cmdLineOptions.addOption( forceNewOption );
			
		// set certificate option
		Option setCertOption = new Option( "z", "setcertificate", true, "Set a received certificate in the keystore." );
		setCertOption.setArgName( "certificate file" );
		// The value of -z is the certificate file path, which handleSetCertCommand reads back
		// through getArgument.
		cmdLineOptions.addOption( setCertOption );
	}
	
	/**
	 * getPACECustomer must run first: it sets customerName and privateKeyPassword, which are
	 * passed into the request below, and it creates customer.
	 */
	private void handleCertRequestCommand() throws Exception
	{
		// get the customer and create a customer instance
		getPACECustomer();
		
		// command line arguments
		organization = getArgument( 'u', "", null );
		// With an empty-string default, an omitted organization, city, state or certEmail option
		// comes back as an empty string rather than null and is passed on that way.
		city = getArgument( 't', "", null );
		state = getArgument( 's', "", null );
		country = getArgument( 'l', "", "A valid country code is required." );
		certEmail = getArgument( 'e', "", null );
		yourEmail = getArgument( 'y', "", "Your email to receive the certificate is required." );
		// forceNew is true only when -f is present, and it is forwarded unchanged to the customer.
		forceNew = line.hasOption( 'f' );
		
		// response stream
		ByteArrayOutputStream outBuffer = new ByteArrayOutputStream();
		
		// generate and output the request
		customer.getCertificateRequest( privateKeyPassword, organization, customerName, null, city, state, country, certEmail, yourEmail,
			forceNew, outBuffer );
		
			// The whole request is buffered first, so nothing reaches the output if
			// getCertificateRequest throws.
			outputBytes( outBuffer.toByteArray() );
	}
	
	/**
	 * Reads the certificate file named by -z and hands its stream to customer.setCertificate; an
	 * empty file is rejected with FileNotFoundException before the customer sees it.
	 */
	private void handleSetCertCommand() throws Exception
	{
		// create a customer instance
		getPACECustomer();
		
		// certificate file
		certPath = getArgument( 'z', null, "A path to the certificate file is required." );
		
		// open the file for reading
		FileInputStream certStream = new FileInputStream( certPath );
		
		// no certificate
		if( 0 == certStream.available() )
			throw new FileNotFoundException( "Certificate file is empty." );
			
		// The stream is closed after setCertificate has consumed it.
		customer.setCertificate( certStream );
		certStream.close();
	}
}
