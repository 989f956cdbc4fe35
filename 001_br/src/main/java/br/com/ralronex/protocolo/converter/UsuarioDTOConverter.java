/*
 * Converts a Usuario entity into a UsuarioDTO with optional CPF/CNPJ masking, then maps each
 * related collection through a converter for its element type. The one-argument to() turns on all
 * three masking flags; the four-argument form lets callers choose user-id, CPF and CNPJ masking
 * separately. The CPF and CNPJ flags are also passed to SecretariaDTOConverter for each
 * secretaria. Masked text comes from CpfCnpjAdmUtils.getMaskCnpjCpf, and unmasked values are
 * copied as stored. The secretaria and assunto sets must be non-null, while the other collections
 * map null to null.
 */
package br.com.ralronex.protocolo.converter;

import br.com.ralronex.adm.utils.CpfCnpjAdmUtils;
import br.com.ralronex.protocolo.domain.Assunto;
import br.com.ralronex.protocolo.domain.Secretaria;
import br.com.ralronex.protocolo.domain.Usuario;
import br.com.ralronex.protocolo.domain.UsuarioLocal;
import br.com.ralronex.protocolo.domain.UsuarioModeloImpressao;
import br.com.ralronex.protocolo.domain.UsuarioTipoProcesso;
import br.com.ralronex.protocolo.dto.AssuntoDTO;
import br.com.ralronex.protocolo.dto.SecretariaDTO;
import br.com.ralronex.protocolo.dto.UsuarioDTO;
import br.com.ralronex.protocolo.dto.UsuarioLocalDTO;
import br.com.ralronex.protocolo.dto.UsuarioModeloImpressaoDTO;
import br.com.ralronex.protocolo.dto.UsuarioTipoProcessoDTO;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class UsuarioDTOConverter {

    /**
     * Default entry point, with user-id, CPF and CNPJ masking all enabled.
     */
    public UsuarioDTO to(Usuario entity) {
        return to(entity, true, true, true);
    }

    /**
     * The flags are Boolean objects used in && conditions, so they must be non-null when reached.
     */
    public UsuarioDTO to(Usuario entity, Boolean isMaskUser, Boolean isMaskCpf, Boolean isMaskCNPJ) {

        if (entity == null) {
            return null;
        }

        UsuarioDTO usuarioDTO = new UsuarioDTO();

        usuarioDTO.setId(entity.getId() );
        // idMask starts as the raw cpf, not the id. For example, when id and cpf hold the same
        // digit string and isMaskUser is true, idMask gets the masked cpf; when they differ,
        // idMask keeps the raw cpf.
        usuarioDTO.setIdMask(entity.getCpf() );

        // cpfMask also starts raw and is overwritten only by the branches below.
        usuarioDTO.setCpfMask(entity.getCpf() );
        if(isMaskUser && entity.getId().equals(entity.getCpf())) {
            usuarioDTO.setIdMask(CpfCnpjAdmUtils.getMaskCnpjCpf(entity.getCpf()));
        }

        usuarioDTO.setCpf( entity.getCpf() );
        // The document's length picks which flag applies: a CPF-length value is masked only under
        // isMaskCpf, and any other length only under isMaskCNPJ. So with isMaskCpf false and
        // isMaskCNPJ true, a CPF-length value stays unmasked.
        if(isMaskCpf && CpfCnpjAdmUtils.hasCpfLength(entity.getCpf())) {
            usuarioDTO.setCpfMask(CpfCnpjAdmUtils.getMaskCnpjCpf(entity.getCpf()));
        }else if(isMaskCNPJ && !CpfCnpjAdmUtils.hasCpfLength(entity.getCpf())) {
            usuarioDTO.setCpfMask(CpfCnpjAdmUtils.getMaskCnpjCpf(entity.getCpf()));
        }

        usuarioDTO.setNome( entity.getNome() );
        usuarioDTO.setSenha( entity.getSenha() );
        usuarioDTO.setLocal( entity.getLocal() );
        usuarioDTO.setVisualiza( entity.getVisualiza() );
        usuarioDTO.setNivelTramite( entity.getNivelTramite() );
        usuarioDTO.setNivelAcesso( entity.getNivelAcesso() );
        usuarioDTO.setNomeProg( entity.getNomeProg() );
        usuarioDTO.setPadrao( entity.getPadrao() );
        usuarioDTO.setVerificaMensagens( entity.getVerificaMensagens() );
        usuarioDTO.setTempoVerificacao( entity.getTempoVerificacao() );
        usuarioDTO.setAtivo( entity.getAtivo() );
        usuarioDTO.setEmail( entity.getEmail() );
        usuarioDTO.setBoAnexarArquivo( entity.getBoAnexarArquivo() );
        usuarioDTO.setImprimePapeleta( entity.getImprimePapeleta() );
        usuarioDTO.setExcluirArquivos( entity.getExcluirArquivos() );
        usuarioDTO.setEditarProcessoTramitado( entity.getEditarProcessoTramitado() );
        // Each related collection goes through its own helper, which builds a new DTO collection
        // rather than sharing the entity's.
        usuarioDTO.setUsuarioTipoProcesso( usuarioTipoProcessoListToUsuarioTipoProcessoDTOList( entity.getUsuarioTipoProcesso() ) );
        usuarioDTO.setUsuarioModeloImpressao( usuarioModeloImpressaoListToUsuarioModeloImpressaoDTOList( entity.getUsuarioModeloImpressao() ) );
        usuarioDTO.setSecretarias( secretariaSetToSecretariaDTOSet( entity.getSecretarias(), isMaskCpf, isMaskCNPJ ) );
        usuarioDTO.setAssuntos( assuntoSetToAssuntoDTOSet( entity.getAssuntos() ) );
        usuarioDTO.setUsuarioLocal( usuarioLocalSetToUsuarioLocalDTOList( entity.getUsuarioLocal() ) );
        usuarioDTO.setOuvidor(entity.getOuvidor());

        return usuarioDTO;
    }

    /**
     * Builds a list of the same size and order, using a new UsuarioTipoProcessoDTOConverter for
     * each element.
     */
    private List<UsuarioTipoProcessoDTO> usuarioTipoProcessoListToUsuarioTipoProcessoDTOList(List<UsuarioTipoProcesso> list) {
        if ( list == null ) {
            return null;
        }

        List<UsuarioTipoProcessoDTO> result = new ArrayList<>( list.size() );
        for ( UsuarioTipoProcesso usuarioTipoProcesso : list ) {
            result.add( new UsuarioTipoProcessoDTOConverter().to( usuarioTipoProcesso ) );
        }

        return result;
    }

    /**
     * Same size-preserving mapping; a null element becomes a null entry, because
     * UsuarioModeloImpressaoDTOConverter.to returns null for null.
     */
    protected List<UsuarioModeloImpressaoDTO> usuarioModeloImpressaoListToUsuarioModeloImpressaoDTOList(List<UsuarioModeloImpressao> list) {
        if ( list == null ) {
            return null;
        }

        List<UsuarioModeloImpressaoDTO> result = new ArrayList<>( list.size() );
        for ( UsuarioModeloImpressao usuarioModeloImpressao : list ) {
            result.add( new UsuarioModeloImpressaoDTOConverter().to( usuarioModeloImpressao ) );
        }

        return result;
    }

    protected Set<SecretariaDTO> secretariaSetToSecretariaDTOSet(Set<Secretaria> set, Boolean isMaskCpf, Boolean isMaskCNPJ) {
        // Initial capacity is sized against the default 0.75 load factor, with 16 as the floor.
        // For example, 30 secretarias give (int)(30 / 0.75) + 1 = 41. Converted DTOs that are
        // equal under their equals collapse into one entry.
        Set<SecretariaDTO> result = new HashSet<>( Math.max( (int) (set.size() / .75f) + 1, 16 ) );
        for ( Secretaria secretaria : set ) {
            // The masking flags are passed on, so secretaria conversion receives the same CPF/CNPJ
            // choice as the user.
            result.add( new SecretariaDTOConverter().to( secretaria, isMaskCpf, isMaskCNPJ) );
        }

        return result;
    }

    protected Set<AssuntoDTO> assuntoSetToAssuntoDTOSet(Set<Assunto> set) {
        // Same capacity rule as the secretaria set, but assunto conversion takes no masking flags.
        Set<AssuntoDTO> result = new HashSet<>( Math.max( (int) (set.size() / .75f) + 1, 16 ) );
        for ( Assunto assunto : set ) {
            result.add( new AssuntoDTOConverter().to( assunto ) );
        }

        return result;
    }

    /**
     * Turns a set into a list; the element order follows the source set's iteration order.
     */
    protected List<UsuarioLocalDTO> usuarioLocalSetToUsuarioLocalDTOList(Set<UsuarioLocal> set) {
        if ( set == null ) {
            return null;
        }

        List<UsuarioLocalDTO> list = new ArrayList<>( set.size() );
        for ( UsuarioLocal usuarioLocal : set ) {
            list.add( new UsuarioLocalDTOConverter().to( usuarioLocal ) );
        }

        return list;
    }
}
