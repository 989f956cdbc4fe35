package br.com.ralronex.protocolo.config;

/**
 * Centralização da constantes de profiles para a aplicação.
 */
public final class ProtocoloProfilesHelper {

	/**
	 * This is a holder of constants only, and the private constructor blocks instances.
	 */
	private ProtocoloProfilesHelper() {}

	public static final String STANDALONE = "standalone";
	public static final String UNICO = "unico";
	public static final String ONPREMISE = "onpremise";
	public static final String CLOUD = "cloud";
	public static final String TEST = "test";

	/* Profiles negadas */
	public static final String NOT_CLOUD = "!" + CLOUD;
	
}
