package br.com.ralronex.protocolo.conditional;

import java.util.Optional;

import org.springframework.context.annotation.Condition;
import org.springframework.context.annotation.ConditionContext;
import org.springframework.core.env.Profiles;
import org.springframework.core.type.AnnotatedTypeMetadata;

/**
 * Exact negation of UnicoConditional: it matches only when neither the unico nor the cloud profile
 * is active and ralronex.unicoParcial is not true.
 */
public class SemUnicoConditional implements Condition {

  @Override
  public boolean matches(ConditionContext context, AnnotatedTypeMetadata metadata) {
    // A missing property counts as false; only "true", in any case, turns partial mode on.
    boolean unicoParcial = Optional.ofNullable(context.getEnvironment().getProperty("ralronex.unicoParcial")).orElse("false")
        .equalsIgnoreCase("true");
    boolean unicoCloud = context.getEnvironment().acceptsProfiles(Profiles.of("cloud"));
    boolean unico = context.getEnvironment().acceptsProfiles(Profiles.of("unico"));
    return !unico && !unicoCloud && !unicoParcial;
  }
}
