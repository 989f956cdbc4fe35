/*
 * Checks, ignoring case, whether a name is among the Environment's active profiles; profiles that
 * are only defaults are not consulted.
 */
package br.com.ralronex.protocolo.service.util;

import java.util.stream.Stream;

import org.springframework.core.env.Environment;

public final class ActiveProfileUtils {

    private ActiveProfileUtils() {

    }

    public static Boolean isProfileActive(Environment environment, String profile) {

        return Stream.of(environment.getActiveProfiles())
                .anyMatch(profile::equalsIgnoreCase);
    }

}
