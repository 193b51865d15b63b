package com.brimemex.stimmungstagebuch;

import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.security.SecureRandom;

import javax.crypto.Cipher;
import javax.crypto.SecretKey;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.PBEKeySpec;
import javax.crypto.spec.PBEParameterSpec;

/**
 * Encrypts or decrypts a whole stream with a passphrase-derived key. The file layout is an 8-byte
 * random salt followed by the ciphertext. Both methods close both streams, even on failure.
 */
public class FileProtector {

	public void encrypt (FileInputStream inFile, FileOutputStream outFile, String passPhrase) throws Exception {
	    PBEKeySpec pbeKeySpec;
	    PBEParameterSpec pbeParamSpec;
	    SecretKeyFactory keyFac;
	        
	    // Salt
	    byte[] salt = new byte[8];
	    SecureRandom random = new SecureRandom();
	    random.nextBytes(salt);
	        
	    // Iteration count
	    int count = 100;
	        
	    // Create PBE parameter set
	    pbeParamSpec = new PBEParameterSpec(salt, count);
	        
	    // Convert the passphrase into a SecretKey object,
	    // using a PBE key factory.
	    
	    pbeKeySpec = new PBEKeySpec(passPhrase.toCharArray());
	    // The algorithm name and the iteration count of 100 must match decrypt exactly, or files
	    // written here cannot be read back.
	    keyFac = SecretKeyFactory.getInstance("PBEWithMD5AndDES");
	    SecretKey pbeKey = keyFac.generateSecret(pbeKeySpec);
	        
	    // Create PBE Cipher
	    Cipher pbeCipher = Cipher.getInstance("PBEWithMD5AndDES");
	        
	    // Initialize PBE Cipher with key and parameters
	    pbeCipher.init(Cipher.ENCRYPT_MODE, pbeKey, pbeParamSpec);
	        
	    // The buffer size only sets the chunking. update may return null while it holds bytes back
	    // until a full cipher block is available, which is why its result is checked for null.
	    int bufferSize = 64;
	    byte[] buffer = new byte[bufferSize];
	    byte[] ciphertext;
	    int nread;
	    
	    // The salt is stored in front of the encrypted data
	    outFile.write(salt);
	    
	    try {
	    	while((nread = inFile.read(buffer)) != -1) {
	    	
	    		ciphertext = pbeCipher.update(buffer, 0, nread);
	    	
	    		if (ciphertext != null) {
		    		outFile.write(ciphertext);
	    		}
	    	}
	    	// doFinal emits the last padded block, so it must run after the input is exhausted.
	    	// Output is incomplete without it.
	    	ciphertext = pbeCipher.doFinal();
	    	if (ciphertext != null) {
	    		outFile.write(ciphertext);
	    	}
	    } finally {
	    	// The caller's streams are closed here and cannot be reused after either call.
	    	inFile.close();
	    	outFile.flush();
	    	outFile.close();
	    }
	}

	public void decrypt (FileInputStream inFile, FileOutputStream outFile, String passPhrase) throws Exception {
	    PBEKeySpec pbeKeySpec;
		PBEParameterSpec pbeParamSpec;
		SecretKeyFactory keyFac;
		
		// Read salt from input file
	    byte[] salt = new byte[8];
	    // This must stay 8 bytes to match the salt prefix written by encrypt. Everything after it
	    // is ciphertext.
	    inFile.read(salt);
	    // Iteration count
	    int count = 100;
	        
	    // Create PBE parameter set
	    pbeParamSpec = new PBEParameterSpec(salt, count);
	    
	    // Convert the passphrase into a SecretKey object,
	    // using a PBE key factory.
	    
	    pbeKeySpec = new PBEKeySpec(passPhrase.toCharArray());
	    keyFac = SecretKeyFactory.getInstance("PBEWithMD5AndDES");
	    SecretKey pbeKey = keyFac.generateSecret(pbeKeySpec);
		
	    // Create PBE Cipher
	    Cipher pbeCipher = Cipher.getInstance("PBEWithMD5AndDES");
	        
	    // Initialize PBE Cipher with key and parameters
	    pbeCipher.init(Cipher.DECRYPT_MODE, pbeKey, pbeParamSpec);
	        
	    int bufferSize = 64;
	    byte[] buffer = new byte[bufferSize];
	    byte[] ciphertext;
	    int nread;
	    
	    try {
	    	while((nread = inFile.read(buffer)) != -1) {
	    	
	    		ciphertext = pbeCipher.update(buffer, 0, nread);
	    	
	    		if (ciphertext != null) {
		    		outFile.write(ciphertext);
	    		}
	    	}
	    	// With a padded cipher, a wrong passphrase or damaged data usually fails here instead
	    	// of in update.
	    	ciphertext = pbeCipher.doFinal();
	    	if (ciphertext != null) {
	    		outFile.write(ciphertext);
	    	}
	    } finally {
	    	inFile.close();
	    	outFile.flush();
	    	outFile.close();
	    }
	}
}
