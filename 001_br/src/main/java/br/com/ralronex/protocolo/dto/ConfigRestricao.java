/*
 * Carries a user and a set of Boolean restriction flags, with Lombok generating accessors,
 * equality, toString and a builder to assemble it.
 */
package br.com.ralronex.protocolo.dto;

import br.com.ralronex.protocolo.domain.Usuario;

import lombok.Builder;
import lombok.Data;

@Data
@Builder
public class ConfigRestricao {
    /**
     * Flags are Boolean wrappers, so any flag not set through the builder stays null rather than
     * false.
     */
    private Boolean bloqueiaPorTipo;
    private Boolean bloqueiaSemNenhumaTramitacaoEmLocalDeAcesso;
    private Boolean bloqueioPermissaoLocalExcetoTramiteCriacao;
    private Boolean liberaDevidoSolicitacaoAssinatura;
    private Boolean  bloqueiaSemAcessoLocalAtual;
    private Boolean processoSigilosoApenasLocalAtual;
    private Usuario usuario;
}
