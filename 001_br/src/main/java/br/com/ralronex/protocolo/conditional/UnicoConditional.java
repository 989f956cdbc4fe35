/*
 * Spring condition deciding bean registration from two profiles and one property. The property is
 * read as a string and compared case-insensitively, so "TRUE" counts and a missing value counts as
 * false.
 */
package br.com.ralronex.protocolo.conditional;

import java.util.Optional;

import org.springframework.context.annotation.Condition;
import org.springframework.context.annotation.ConditionContext;
import org.springframework.core.env.Profiles;
import org.springframework.core.type.AnnotatedTypeMetadata;

/**
 * Matches when any one of these holds: the unico profile, the cloud profile, or
 * ralronex.unicoParcial=true.
 */
public class UnicoConditional implements Condition {

  @Override
  public boolean matches(ConditionContext context, AnnotatedTypeMetadata metadata) {
    boolean unicoParcial = Optional.ofNullable(context.getEnvironment().getProperty("ralronex.unicoParcial")).orElse("false")
        .equalsIgnoreCase("true");
    boolean unicoCloud = context.getEnvironment().acceptsProfiles(Profiles.of("cloud"));
    boolean unico = context.getEnvironment().acceptsProfiles(Profiles.of("unico"));
    // Any single source is enough: for example, the cloud profile alone matches even when
    // ralronex.unicoParcial is false.
    return unico || unicoParcial || unicoCloud;
  }
}
