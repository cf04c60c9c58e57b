/*
 * Shared base for the command-line tools: it defines the common options, parses arguments with
 * commons-cli, prints help and builds the PACECustomer instance. A subclass's run calls this run
 * first. This run calls prepareCommandLine, which calls the overridable initCommandLineOptions
 * before parsing, so the parser knows the subclass options. After parsing, line and outPath are
 * shared state read by the subclass handlers. Once getPACECustomer has been called, customer and
 * the customer fields are shared as well.
 */
package com.syletia.ias.tools;

import com.syletia.ias.core.PACECustomer;
import com.syletia.ias.utilities.Utilities;
import org.apache.commons.cli.BasicParser;
import org.apache.commons.cli.CommandLine;
import org.apache.commons.cli.HelpFormatter;
import org.apache.commons.cli.MissingArgumentException;
import org.apache.commons.cli.Option;
import org.apache.commons.cli.Options;

import java.io.FileOutputStream;

public abstract class ToolBase 
{
	// help text...
	protected String header;
	protected String examples;
		
	// command line arguments
	protected CommandLine line;
	/**
	 * Created lazily by initCommandLineOptions and filled by the base method and the subclass
	 * overrides before parsing.
	 */
	protected Options cmdLineOptions;
	protected boolean helpFlag;
	
	// instance
	protected PACECustomer customer;
	
	// customer specific arguments
	protected String customerName;
	protected String customerGUID;
	protected String keyStorePath;
	protected String keyStorePassword;
	protected String privateKeyPassword;
	protected String outPath;
	
	protected boolean run( String[] args ) throws Exception
	{
		line = prepareCommandLine( args );
			
		// outPath is read before the help check, so it is set on every path that gets past
		// parsing.
		outPath = getArgument( 'o', "", null );
					
		//  output help text if no option or the help option was given
		if( 0 == line.getOptions().length || line.hasOption('h') )
		{
			// Help is shown when no recognised option was parsed or -h was given; returning true
			// tells the subclass run to stop.
			Utilities.validateString( header, "Hey! You need to specify a help header string!" );
			System.out.println( header );
			
			new HelpFormatter().printHelp( getClass().getName() + "\n", cmdLineOptions, true );
		
			Utilities.validateString( examples, "Hey! You need to specify a help examples string!" );
			System.out.println( examples );
			
			return true;
		}
		
		return false;
	}

	protected CommandLine prepareCommandLine( String[] args ) throws Exception
	{
		// initialize command line arguments
		initCommandLineOptions();
		
		// create the parser
		BasicParser parser = new BasicParser();
		
		// get the command line
		return parser.parse( cmdLineOptions, args );
	}
	
	protected void initCommandLineOptions() throws Exception
	{
		// Options is created only if it is absent, and subclass overrides call this method first
		// so that they add to a non-null set.
		if( null == cmdLineOptions )
			cmdLineOptions = new Options();
		
		cmdLineOptions.addOption( "h", "help", false, "Print this help page." );
		
		Option customerNameOption = new Option( "c", "customername", true, "PACE customer company name." );
		customerNameOption.setArgName( "customer company name" );
		cmdLineOptions.addOption( customerNameOption );
		
		Option customerGuidOption = new Option( "g", "customerguid", true, "PACE customer GUID." );
		customerGuidOption.setArgName( "customer GUID" );
		cmdLineOptions.addOption( customerGuidOption );
		
		Option keyStoreOption = new Option( "k", "keystore", true, "Keystore file path." );
		keyStoreOption.setArgName( "keystore path" );
		cmdLineOptions.addOption( keyStoreOption );
		
		Option keyStorePasswordOption = new Option( "a", "keystorepassword", true, "Password to the keystore file." );
		keyStorePasswordOption.setArgName( "keystore password" );
		cmdLineOptions.addOption( keyStorePasswordOption );
		
		Option privateKeyPasswordOption = new Option( "p", "privatekeypassword", true, "Optional password to the private key." );
		privateKeyPasswordOption.setArgName( "private key password" );
		cmdLineOptions.addOption( privateKeyPasswordOption );
		
		Option outOption = new Option( "o", "out", true, "This specifies the output filename to write to or standard output by default." );
		outOption.setArgName( "file path" );
		cmdLineOptions.addOption( outOption );
	}
	
	/**
	 * A null defaultValue makes an absent option return null, which throws
	 * MissingArgumentException when errorMessage is non-null. With a non-null default the value is
	 * never null, so no exception is thrown. For example, getArgument('k', null, msg) without -k
	 * throws msg.
	 */
	protected String getArgument( char option, String defaultValue, String errorMessage ) throws MissingArgumentException
	{
		String value = null;
		if( null == defaultValue )
			value = line.getOptionValue( option );
		else
			value = line.getOptionValue( option, defaultValue );
		
		if( null == value && null != errorMessage )
			throw new MissingArgumentException( errorMessage );
		
		return value;
	}
	
	/**
	 * Customer name, GUID and keystore path must be given, while the two passwords default to
	 * empty strings. This must run before customer or these fields are used.
	 */
	protected void getPACECustomer() throws Exception
	{
		// get the common command line arguments
		customerName = getArgument( 'c', null, "The PACE customer name is required." );
		customerGUID = getArgument( 'g', null, "The PACE issued customer GUID is required." );
		keyStorePath = getArgument( 'k', null, "A path to the keystore file is required." );
		keyStorePassword = getArgument( 'a', "", null );
		privateKeyPassword = getArgument( 'p', "", null );
		
		// create a customer instance
		customer = new PACECustomer( customerName, customerGUID, keyStorePath, keyStorePassword, privateKeyPassword );
	}
	
	protected void outputBytes( byte[] bytes ) throws Exception
	{
		// When outPath passes Utilities.isValidString, the raw bytes replace that file's contents.
		// Otherwise they are decoded with the platform default charset and printed with a trailing
		// newline.
		if( Utilities.isValidString( outPath ) )
		{
			FileOutputStream outStream = new FileOutputStream( outPath );
			outStream.write( bytes );
			outStream.close();
		}
		else
		{
			String output = new String( bytes );
			System.out.println( output );
		}
	}
}
